/*
 * Holds the state of a report-sending screen: the selected image paths, the text to send, a tag
 * from a car lookup or a forum event, and the send progress. Setting the content starts a send.
 * Each selected image is uploaded through the repository, and the text is submitted with the
 * collected file ids and the tag's fid once the finished-upload count reaches the number of
 * selections. With no images, the text is submitted at once. Results flow into uploadResult and
 * sendState through LiveData sources added on the fly.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.model.assistant.Placeholder;
import cn.branonex.violationqueryverycool.model.assistant.AssistantSendTag;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository.AssistantSendRepository;

import com.dratetia.libraries.clcommunity.event.AddForumEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class AssistantSendViewModel extends ViewModel {

  public static final Companion Companion = new Companion(null);

  /**
   * Upper bound on selected images: the sendEnabled flag stays true only while pendingCount is
   * below it.
   */
  private static final int MAX_PICS = 3;

  private final AssistantSendRepository repository = new AssistantSendRepository();

  private final MutableLiveData<String> removedUrls = new MutableLiveData<>();

  private final MutableLiveData<List<String>> addedUrls = new MutableLiveData<>();

  /**
   * Each new value starts either the uploads or a direct submit, through uploadResult's source.
   */
  private final MutableLiveData<String> content = new MutableLiveData<>();

  /**
   * Each change switches carInfo's source to a new tag lookup in the repository.
   */
  private final MutableLiveData<String> query = new MutableLiveData<>();

  private final Placeholder sceneType = Placeholder.INSTANCE;

  /**
   * Pairs sceneType with whether more images may be added; it is set to true on each removal and
   * recomputed on each addition.
   */
  private final MediatorLiveData<Pair<Placeholder, Boolean>> sendEnabled = new MediatorLiveData<>();

  private final MediatorLiveData<String> contentOutput = new MediatorLiveData<>();

  private final MediatorLiveData<List<String>> fileUrls = new MediatorLiveData<>();

  /**
   * Upload and submit LiveData are added to this mediator as sources, so their callbacks run only
   * while it has an active observer.
   */
  private final MediatorLiveData<JsonObject> uploadResult = new MediatorLiveData<>();

  private final MediatorLiveData<UiState> sendState = new MediatorLiveData<>();

  private final MediatorLiveData<AssistantSendTag> carInfo = new MediatorLiveData<>();

  /**
   * All currently selected paths; its size is the number of uploads a send waits for.
   */
  private final List<String> selectedUrls = new ArrayList<>();

  /**
   * File ids returned by finished uploads, passed on to submitReport.
   */
  private final List<String> pendingFiles = new ArrayList<>();

  /**
   * Counts upload callbacks that carried data since the last reset.
   */
  private final AtomicInteger completedCount = new AtomicInteger(0);

  /**
   * Set once the first Loading or Error state of a send has been posted.
   */
  private boolean sending;
  /**
   * Raised by addFiles and lowered by removeFile.
   */
  private int pendingCount;

  public LiveData<Pair<Placeholder, Boolean>> getSendEnabled() {
    return sendEnabled;
  }

  public LiveData<String> getContentOutput() {
    return contentOutput;
  }

  public LiveData<List<String>> getFileUrls() {
    return fileUrls;
  }

  public LiveData<JsonObject> getUploadResult() {
    return uploadResult;
  }

  public LiveData<UiState> getSendState() {
    return sendState;
  }

  public LiveData<AssistantSendTag> getCarInfo() {
    return carInfo;
  }

  public AssistantSendViewModel() {
    contentOutput.addSource(removedUrls, it -> {
      contentOutput.setValue(it);
      sendEnabled.setValue(new Pair<>(sceneType, true));
    });
    fileUrls.addSource(addedUrls, it -> {
      fileUrls.setValue(it);
      sendEnabled.setValue(new Pair<>(sceneType, pendingCount < MAX_PICS));
    });
    uploadResult.addSource(content, it -> {
      // An empty selection maps to null, so the text is submitted without any uploads.
      List<String> urls = selectedUrls.isEmpty() ? null : selectedUrls;
      if (urls != null) {
        for (String url : urls) {
          startUpload(url);
        }
      } else {
        sendContent();
      }
    });

    // switchMap drops the previous lookup whenever the query changes; the lookup uses the photo id
    // of the first car the database returns, or null when there is none.
    carInfo.addSource(Transformations.switchMap(query, it -> {
      BisCarInfo car = CollectionsKt.getOrNull(DBAccessor.getInstance().queryCarsWithViolations(1), 0);
      return repository.queryTagModel(it, car != null ? car.getPhotoId() : null);
    }), it -> {
      // Results without data are ignored, so the last tag stays in place.
      AssistantSendTag data = it.getData();
      if (data != null) {
        carInfo.setValue(data);
      }
    });
  }

  private void startUpload(String src) {
    // Every upload adds its own source. A callback counts toward completion whenever it carries
    // data, even when that data has no "file" id.
    uploadResult.addSource(repository.uploadImage(src), it -> {
      if (it != null) {
        JsonObject data = it.getData();
        if (data != null) {
          JsonElement photoId = data.get("file");
          if (photoId != null) {
            String aid = photoId.getAsString();
            if (aid != null) {
              pendingFiles.add(aid);
            }
          }
          // Submit once every selected image has finished uploading.
          if (completedCount.incrementAndGet() >= selectedUrls.size()) {
            sendContent();
          }
        }
      }
      // Only the first loading or error state of a send is reported.
      UiState state = it.getState();
      if (Intrinsics.areEqual(state, UiState.Loading.INSTANCE)) {
        if (!sending) {
          sendState.setValue(UiState.Loading.INSTANCE);
          sending = true;
        }
      } else if (state instanceof UiState.Error) {
        if (!sending) {
          sendState.setValue(state);
          sending = true;
        }
      }
    });
  }


  /**
   * Sends the content (an empty string when unset), the current tag's fid (or null), and the
   * collected file ids. The submit state always goes to sendState, while uploadResult is replaced
   * only when data is present.
   */
  private void sendContent() {
    String value = content.getValue();
    uploadResult.addSource(repository.submitReport(
        value == null ? "" : value,
        carInfo.getValue() != null ? carInfo.getValue().getFid() : null,
        pendingFiles
    ), it -> {
      JsonObject data = it.getData();
      if (data != null) {
        uploadResult.setValue(data);
      }
      UiState state = it.getState();
      sendState.setValue(state);
    });
  }

  /**
   * Reports the removed path through removedUrls, which turns the send flag back on.
   */
  public void removeFile(String src) {
    selectedUrls.remove(src);
    --pendingCount;
    removedUrls.setValue(src);
  }

    /**
     * Appends the batch to the selection and the count. For example, two batches of two make
     * pendingCount 4, which is not below MAX_PICS, so the flag becomes false.
     */
    public void addFiles(List<String> list) {
        selectedUrls.addAll(list);
        pendingCount += list.size();
        addedUrls.setValue(list);
    }

    /**
     * Marks the send idle, sets the content, which starts the upload or submit path, and then
     * clears the sending flag, the file ids and the completion count.
     */
    public void setContent(String str) {
        sendState.setValue(UiState.Idle.INSTANCE);
        content.setValue(str);
        resetSending();
    }

    public void setQuery(String str) {
        query.setValue(str);
    }

  /**
   * Sets the tag directly from the event's id and name; the next query result that carries data
   * replaces it.
   */
  public void setCarInfo(AddForumEvent event) {
    carInfo.setValue(new AssistantSendTag(event.getId(), event.getName()));
  }

  /**
   * Resets the per-send bookkeeping but keeps the selected paths.
   */
  private void resetSending() {
    sending = false;
    pendingFiles.clear();
    completedCount.set(0);
  }

  public static final class Companion {

    private Companion() {

    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
