package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import cn.branonex.violationqueryverycool.api.PhoneBookApi;
import cn.branonex.violationqueryverycool.api.UcApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;

import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.support.http.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the phone's contacts (READ_CONTACTS granted) and imports them, RSA-encrypted, into the
 * user's phone book on the server; the callback gets whether the server took them.
 */
public class ContactUploader {
    private final Function1<Boolean, Unit> callback;

    public ContactUploader(Function1<Boolean, Unit> callback) {
        this.callback = callback;
    }

    public void uploadContacts() {
        Context context = CustomApplication.getAppContext();
        JSONArray contacts = new JSONArray();
        try (Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
            }
        } catch (JSONException e) {
            callback.invoke(false);
            return;
        }
        String content = UcApi.ENCRYPTOR.encrypt(context, contacts.toString().getBytes());
        ApiClient.createService(PhoneBookApi.class)
                .importPhoneBook(RequestBody.create(MediaType.parse("text/plain"), content))
                .enqueue(new Callback<JsonBaseResult>() {
                    @Override
                    public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {
                        callback.invoke(response.body() != null && response.body().getCode() == 0);
                    }

                    @Override
                    public void onFailure(Call<JsonBaseResult> call, Throwable t) {
                        callback.invoke(false);
                    }
                });
    }
}
