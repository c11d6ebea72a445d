/*
 * Assembles the used-car home page and a merged topic feed as LiveData for the UI, plus a separate
 * brand sort list. Each MutableLiveData trigger feeds a switchMap that asks the repository, or
 * VideoHandler, for one section. changeCity clears the shared buffers through resetState and then
 * fires the page triggers together. Five sequenced sources write rows into footerItems, and
 * countRequest publishes footerItems through pageSources once the four counted sections have
 * answered. loadData can first show a page rebuilt from SharedPrefsCache. reload drives the news
 * and forum sources, whose results are pooled in topicList and sorted by date.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libries.clvideolist.helper.VideoHandler;
import com.dratetia.libries.clvideolist.model.VideoTopicList;
import com.dratetia.module.usedcartrader.repository.OnResultListener;
import com.dratetia.module.usedcartrader.repository.UsedCarRepository;
import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.adpter.HeadSelectModel;
import com.dratetia.module.usedcartrader.lifecircle.SortMediatorLiveData;
import com.dratetia.module.usedcartrader.lifecircle.SequencedValueCallback;
import com.dratetia.module.usedcartrader.model.BannerAd;
import com.dratetia.module.usedcartrader.model.BannerItem;
import com.dratetia.module.usedcartrader.model.CarListPage;
import com.dratetia.module.usedcartrader.model.CityBrandModel;
import com.dratetia.module.usedcartrader.model.EmptyBean;
import com.dratetia.module.usedcartrader.model.EmptyHolder;
import com.dratetia.module.usedcartrader.model.HomePageData;
import com.dratetia.module.usedcartrader.model.MoreBean;
import com.dratetia.module.usedcartrader.model.Resource;
import com.dratetia.module.usedcartrader.model.SortListItem;
import com.dratetia.module.usedcartrader.model.SubscribeBean;
import com.dratetia.module.usedcartrader.model.TipBean;
import com.dratetia.module.usedcartrader.model.TitleBean;
import com.dratetia.module.usedcartrader.model.TypedTitle;
import com.dratetia.module.usedcartrader.model.VideoTitleModel;
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder;
import com.dratetia.module.usedcartrader.utils.SharedPrefsCache;
import com.dratetia.module.usedcartrader.utils.EnvironmentConfig;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.support.config.ConfigManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class UsedCarListViewModel extends AndroidViewModel {

    /**
     * Used by every switchMap below and by the subscribe click handler. It is created once per
     * view model from the Application.
     */
    private final UsedCarRepository repository;

    private final LiveData<Resource<HomePageData, Outcome>> configLiveData;
    private final LiveData<List<MainTopicModel>> forumLiveData;

    /**
     * Each trigger carries only the request key. Setting a value makes the matching switchMap
     * start a new repository request in place of the previous one. changeCity sets these four
     * together with cityTrigger.
     */
    private final MutableLiveData<String> cityCodeTrigger;
    private final MutableLiveData<String> cityNameTrigger;
    private final MutableLiveData<Unit> subscribeTrigger;
    private final MutableLiveData<String> recommendTrigger;


    /**
     * The pair's first value is a status code and its second may be null. The observer below
     * builds rows only when the code is 1 or -1.
     */
    private final LiveData<Pair<Integer, VideoTopicList>> videoLiveDataSource;

    private final LiveData<Resource<CityBrandModel, Outcome>> manufacturerLiveData;

    private final LiveData<Resource<SubscribeBean, Outcome>> subscribeLiveData;

    private final LiveData<Resource<CarListPage, Outcome>> recommendLiveData;

    /**
     * Creates the SharedPrefsCache on first use through CacheUtilsFactory. Kotlin's default lazy
     * is synchronized, which matters here: loadData reads the cache from a pool thread, while the
     * LiveData callbacks use it on the main thread.
     */
    private final Lazy cacheUtilsLazy = LazyKt.lazy(new CacheUtilsFactory(getApplication()));

    private final LiveData<List<InfoItem>> mainNewLiveData;

    /**
     * Carries no data. Only the arrival of a value matters: it restarts the video request, which
     * always uses videoId.
     */
    private final MutableLiveData<Unit> cityTrigger = new MutableLiveData<>();

    private final LiveData<List<SortListItem>> sortListLiveData;

    /**
     * Holds the rows built for the video section. It is source 0 of pageSources, and that source's
     * callback copies the rows into commonItems, where the config callback places them.
     */
    private final MediatorLiveData<MultiTypeList> videoLiveData = new MediatorLiveData<>();
    /**
     * Fired only by requestSort; it is not part of the page refresh.
     */
    private final MutableLiveData<Unit> sortTrigger;

    /**
     * Fixed at construction and never null. It is passed to VideoHandler and to every
     * VideoTitleModel.
     */
    private final String videoId;

    public UsedCarListViewModel(Application application) {
        super(application);
        repository = new UsedCarRepository(application);

        String id;
        // Environment 2 uses a fixed id. Otherwise the id comes from ConfigManager and falls back
        // to an empty string when absent.
        if (EnvironmentConfig.getEnvironment() == 2) {
            id = "1575";
        } else {
            id = (String) ConfigManager.getInstance().getString("video_feature_id");
            if (id == null) {
                id = "";
            }
        }
        videoId = id;
        // Starts empty. changeCity records the city of the latest refresh here.
        currentCity = "";

        cityCodeTrigger = new MutableLiveData<>();
        cityNameTrigger = new MutableLiveData<>();
        subscribeTrigger = new MutableLiveData<>();
        recommendTrigger = new MutableLiveData<>();
        // 总共五部分
        tabCount = 4;
        // One slot per sequenced source, indexes 0 to 4: video, config, brands, subscription and
        // recommendations.
        pageSources = new SortMediatorLiveData(tabCount + 1);
        mainNewTrigger = new MutableLiveData<>();
        forumTrigger = new MutableLiveData<>();
        sortTrigger = new MutableLiveData<>();

        mergedTopicLiveData = new MediatorLiveData<>();
        topicList = new MultiTypeList();
        // Default header text for the merged topics. The config callback and loadData replace it
        // with the topic forum title when one is present.
        topTitle = "精选内容";
        footerItems = new MultiTypeList();
        commonItems = new MultiTypeList();


        // switchMap calls the function for every new trigger value and forwards only the newest
        // returned LiveData. Results of an earlier request therefore stop flowing through once a
        // new one starts.
        LiveData videoSource = Transformations.switchMap(cityTrigger, new Function() {
            @Override
            public Object apply(Object value) {
                return videoList((Unit) value);
            }

            public final LiveData<Pair<Integer, VideoTopicList>> videoList(Unit it) {
                return VideoHandler.INSTANCE.getVideoList(UsedCarListViewModel.getVideoId(UsedCarListViewModel.this));
            }
        });
        // Throws if switchMap returned null. The same check follows each switchMap below.
        Intrinsics.checkExpressionValueIsNotNull(videoSource, "Transformations.switchMa\u2026t(smallVideoId)\n        }");
        videoLiveDataSource = videoSource;

        // Keyed by city code, whereas the brand and recommendation sources are keyed by city name.
        // selectCity can also set this trigger on its own.
        LiveData configSource = Transformations.switchMap(cityCodeTrigger, new Function() {
            @Override
            public Object apply(Object value) {
                return pageConfig((String) value);
            }

            public final LiveData<Resource<HomePageData, Outcome>> pageConfig(String it) {
                return UsedCarListViewModel.getRepository(UsedCarListViewModel.this).loadCityConfig(it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(configSource, "Transformations.switchMa\u2026ePageConfig(it)\n        }");
        configLiveData = configSource;

        LiveData manufacturerSource = Transformations.switchMap(cityNameTrigger, new Function() {
            @Override
            public Object apply(Object value) {
                return brandsByCity((String) value);
            }

            public final LiveData<Resource<CityBrandModel, Outcome>> brandsByCity(String it) {
                return UsedCarListViewModel.getRepository(UsedCarListViewModel.this).loadBrandsByCity(it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(manufacturerSource, "Transformations.switchMa\u2026anufacturer(it)\n        }");
        manufacturerLiveData = manufacturerSource;

        // The repository call takes no key, so only the arrival of a trigger value matters.
        LiveData subscribeSource = Transformations.switchMap(subscribeTrigger, new Function() {
            @Override
            public Object apply(Object value) {
                return subscribeInfo((Unit) value);
            }

            public final LiveData<Resource<SubscribeBean, Outcome>> subscribeInfo(Unit it) {
                return UsedCarListViewModel.getRepository(UsedCarListViewModel.this).loadConfig();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscribeSource, "Transformations.switchMa\u2026.getSubscribe()\n        }");
        subscribeLiveData = subscribeSource;

        LiveData recommendSource = Transformations.switchMap(recommendTrigger, new Function() {
            @Override
            public Object apply(Object value) {
                return recommendList((String) value);
            }

            public final LiveData<Resource<CarListPage, Outcome>> recommendList(String it) {
                return UsedCarListViewModel.getRepository(UsedCarListViewModel.this).loadCarListByCity(it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(recommendSource, "Transformations.switchMa\u2026commendList(it)\n        }");
        recommendLiveData = recommendSource;
        // Exposed through getSortListLiveData and independent of the page built in pageSources.
        LiveData sortSource = Transformations.switchMap(sortTrigger, new Function() {
            @Override
            public Object apply(Object value) {
                return sortList((Unit) value);
            }

            public final LiveData<List<SortListItem>> sortList(Unit it) {
                return UsedCarListViewModel.getRepository(UsedCarListViewModel.this).loadBrandList();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(sortSource, "Transformations.switchMa\u2026y.getSortList()\n        }");

        sortListLiveData = sortSource;

        // Fed by reload. Like the forum source below, it feeds mergedTopicLiveData instead of
        // pageSources.
        LiveData mainNewSource = Transformations.switchMap(mainNewTrigger, new Function() {
            @Override
            public Object apply(Object value) {
                return mainNewList((String) value);
            }

            public final LiveData<List<InfoItem>> mainNewList(String it) {
                return UsedCarListViewModel.getRepository(UsedCarListViewModel.this).loadTopics(it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(mainNewSource, "Transformations.switchMa\u2026MainNewList(it)\n        }");
        mainNewLiveData = mainNewSource;

        LiveData forumSource = Transformations.switchMap(forumTrigger, new Function() {
            @Override
            public Object apply(Object value) {
                return forumTopics((String) value);
            }

            public final LiveData<List<MainTopicModel>> forumTopics(String it) {
                return UsedCarListViewModel.getRepository(UsedCarListViewModel.this).loadForumTopics(it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(forumSource, "Transformations.switchMa\u2026sedCarForum(it)\n        }");
        forumLiveData = forumSource;


        ((MediatorLiveData)videoLiveData).addSource(videoLiveDataSource, (Observer) new Observer() {
            @Override
            public void onChanged(Object value) {
                handleVideo((Pair<Integer, VideoTopicList>) value);
            }

            // Builds the video rows: a title row, with a default name when the list has none,
            // followed by the topic list itself. When the pair carries no list, the rows are
            // empty. The second value is written to video_cache whether or not it is null. Any
            // other status code leaves videoLiveData unchanged.
            public final void handleVideo(Pair<Integer, VideoTopicList> it) {
                if (((Number) it.getFirst()).intValue() == 1 || ((Number) it.getFirst()).intValue() == -1) {
                    MultiTypeList items = new MultiTypeList();
                    VideoTopicList topicList = (VideoTopicList) it.getSecond();
                    if (topicList != null) {
                        String name;
                        items.add(new VideoTitleModel((name = topicList.getName()) != null ? name : "小视频", "更多",
                                UsedCarListViewModel.getVideoId(UsedCarListViewModel.this)));
                        items.add(topicList);
                    }

                    UsedCarListViewModel.getCacheUtils(UsedCarListViewModel.this).put("video_cache", it.getSecond());

                    UsedCarListViewModel.getVideoLiveData(UsedCarListViewModel.this).setValue(items);
                }
            }
        });

        // Stores the video rows in commonItems without calling countRequest, so the video section
        // is not one of the four responses countRequest waits for. The rows reach the page only
        // through the config callback, which copies commonItems into its block.
        pageSources.addSequencedSource(0, videoLiveData, new SequencedValueCallback() {

            public void onValue(Object value) {
                MultiTypeList list = (MultiTypeList) value;
                if(list != null) {
                    UsedCarListViewModel.getCommonItems(UsedCarListViewModel.this).addAll(list);
                }
            }
        });

        // Builds the top block in this order: EmptyHolder, an EmptyBean when subscribed, a
        // BannerItem only for a non-empty banner list, the HeadSelectModel, the stored video rows
        // and finally a TitleBean. With no body, only EmptyHolder, the optional EmptyBean, the
        // video rows and a TitleBean with null text are added.
        pageSources.addSequencedSource(1, configLiveData, new SequencedValueCallback() {

            public void onValue(Object value) {
                Resource<HomePageData, Outcome> res = (Resource) value;
                MultiTypeList items = new MultiTypeList();
                items.add(new EmptyHolder());
                if (isSubscribed()) {
                    items.add(new EmptyBean());
                }

                String activityText = null;
                HomePageData body = res != null ? (HomePageData) res.getBody() : null;
                if(body != null) {
                    // Runs only for a non-null body, so a response without one leaves the previous
                    // config_cache entry in place.
                    UsedCarListViewModel.getCacheUtils(UsedCarListViewModel.this).put("config_cache", body);

                    boolean isNotEmpty = false;
                    Collection banner = body.getBanner();
                    boolean empty;
                    if (banner != null) {
                        if (!banner.isEmpty()) {
                            empty = false;
                        } else {
                            empty = true;
                        }

                        isNotEmpty = !empty;
                    }

                    if (isNotEmpty) {
                        items.add(new BannerItem(body.getBanner()));
                    }

                    items.add(new HeadSelectModel(body.getPopularBrands(), body.getQuickSelect()));
                    // The title stored here becomes the header row that the topic merge inserts.
                    UsedCarListViewModel.setTopTitle(UsedCarListViewModel.this,
                            body.getTopicForumTitle() != null ? body.getTopicForumTitle(): "精选内容");

                }

                items.addAll(UsedCarListViewModel.getCommonItems(UsedCarListViewModel.this));
                if (body != null) {
                    HomePageData.BannerGroup activity = body.getActivity();
                    if (activity != null) {
                        activityText = activity.getText();
                    }
                }
                items.add(new TitleBean(activityText));

                // Rows accumulate in footerItems, and countRequest publishes them once all four
                // counted sections have been added.
                UsedCarListViewModel.getFooterItems(UsedCarListViewModel.this).addAll(items);

                UsedCarListViewModel.countRequest(UsedCarListViewModel.this);
            }
        });

        // Adds the CityBrandModel as a single row only when its list is non-empty. The cache write
        // happens either way, with null when the response had no body.
        pageSources.addSequencedSource(2, manufacturerLiveData, new SequencedValueCallback() {

            public void onValue(Object value) {
                Resource<CityBrandModel, Outcome> res = (Resource) value;
                List brandList;
                CityBrandModel it;
                boolean isEmpty = true;
                if(res != null && (it = (CityBrandModel)res.getBody()) != null) {
                    brandList = it.getList();
                }else {
                    brandList = null;
                }

                Collection brands = (Collection)brandList;
                if(brands != null && !brands.isEmpty()) {
                    isEmpty = false;
                }

                if(!isEmpty) {
                    UsedCarListViewModel.getFooterItems(UsedCarListViewModel.this).add(res.getBody());
                }

                UsedCarListViewModel.getCacheUtils(UsedCarListViewModel.this)
                        .put("manufacturer_cache", res != null ? (CityBrandModel)res.getBody() : null);
                UsedCarListViewModel.countRequest(UsedCarListViewModel.this);
            }
        });

        //添加我的订阅
        pageSources.addSequencedSource(3, subscribeLiveData, new SequencedValueCallback() {

            // Adds no rows itself. It keeps the bean in subscribeData for the recommendation
            // callback, which inserts it at type 3 banner positions. It still counts as one of the
            // four responses when nothing is kept.
            public void onValue(Object value) {
                Resource<SubscribeBean, Outcome> res = (Resource) value;

                SubscribeBean body;
                if(res != null) {
                    body = (SubscribeBean)res.getBody();
                }else {
                    body = null;
                }
                SubscribeBean subscribeBean = body;

                List carList = subscribeBean != null ? subscribeBean.getCarList() : null;

                List subscribeList = null;
                if(subscribeBean != null) {
                    subscribeList = subscribeBean.getList();
                }

                if(subscribeBean != null) {
                    // Attached to the bean as its click action. It is called with the clicked
                    // view, the string s that is passed on to submitSubscribeWithDefaults, and an
                    // optional listener. It returns Unit to satisfy Function3.
                    final class SubscribeClickHandler extends Lambda implements Function3 {
                        @Override
                        public Object invoke(Object view, Object s, Object listener) {
                            this.subscribeClick((View) view, (String) s, (OnResultListener) listener);
                            return Unit.INSTANCE;
                        }

                        public final void subscribeClick(final View view, final String s, final OnResultListener listener) {
                            // A null view or s throws here. The listener may be null and is
                            // checked before each use.
                            Intrinsics.checkParameterIsNotNull(view, "view");
                            Intrinsics.checkParameterIsNotNull(s, "s");

                            // The city name is read once at click time, and the result callback
                            // reuses it for changeCity.
                            final String city = CityPrefsHolder.Companion.getCityName((Context) application);
                            UsedCarRepository.submitSubscribeWithDefaults(
                                    UsedCarListViewModel.getRepository(UsedCarListViewModel.this),
                                    "1", "", s, city, null, (OnResultListener)(new OnResultListener() {
                                @Override
                                public void onResult(boolean success, String message) {
                                    Intrinsics.checkParameterIsNotNull(message, "message");
                                    // On success, changeCity refreshes the whole page for that
                                    // city, unless a refresh for the same city is already running.
                                    // On failure, a dialog shows the repository's message. Either
                                    // way, the listener receives only the flag, with an empty
                                    // message.
                                    if(success) {
                                        UsedCarListViewModel.this.changeCity(city,
                                                CityPrefsHolder.Companion.getCityCode((Context) getApplication()));
                                        ViewExtKt.toast(view, "订阅成功");
                                        OnResultListener callback = listener;
                                        if (callback != null) {
                                            callback.onResult(true, "");
                                        }

                                    } else {
                                        (new AlertDialog.Builder(view.getContext())).setTitle("提示").setMessage(message).setPositiveButton("知道了", null).show();
                                        OnResultListener callback = listener;
                                        if (callback != null) {
                                            callback.onResult(false, "");
                                        }
                                    }

                                }
                            }), 16, null);

                        }

                        SubscribeClickHandler() {
                            super(3);
                        }
                    }
                    subscribeBean.setOnClick((Function3) new SubscribeClickHandler());
                }

                Collection cars = (Collection)carList;
                boolean noCars;

                // The bean is kept when it has cars, or otherwise when its subscription list is
                // non-empty. When both are empty, subscribeData stays null, because resetState
                // cleared it before the trigger fired, and subscibe_cache is not rewritten.
                if(cars != null && !cars.isEmpty()) {
                    noCars = false;
                }else {
                    noCars = true;
                }

                if(noCars) {
                    Collection subscribes = (Collection)subscribeList;
                    if (subscribes != null && !subscribes.isEmpty()) {
                        UsedCarListViewModel.setSubscribeData(UsedCarListViewModel.this, (SubscribeBean)res.getBody());
                        UsedCarListViewModel.getCacheUtils(UsedCarListViewModel.this).put("subscibe_cache", (SubscribeBean)res.getBody());
                    }
                }else {
                    UsedCarListViewModel.setSubscribeData(UsedCarListViewModel.this, (SubscribeBean)res.getBody());
                    UsedCarListViewModel.getCacheUtils(UsedCarListViewModel.this).put("subscibe_cache", (SubscribeBean)res.getBody());
                }

                UsedCarListViewModel.countRequest(UsedCarListViewModel.this);
            }
        });

        // Lays out the recommendation block: a TypedTitle (default text when missing), then either
        // the cars or a TipBean when the list is empty, then banner inserts, then the bottom
        // button. With no car list there is no title, so banner positions count from the start of
        // an empty block.
        pageSources.addSequencedSource(4, recommendLiveData, new SequencedValueCallback() {

            public void onValue(Object value) {
                Resource<CarListPage, Outcome> res = (Resource) (value);
                MultiTypeList items = new MultiTypeList();

                CarListPage body;
                if(res != null) {
                    body = (CarListPage)res.getBody();
                }else {
                    body = null;
                }

                CarListPage it = body;
                // Written even when null, so that loadData later sees no recommendation page
                // rather than an older one.
                UsedCarListViewModel.getCacheUtils(UsedCarListViewModel.this).put("recommend_cache", it);

                List lists;
                if(it != null) {
                    lists = ((CarListPage) (it)).getLists();
                }else {
                    lists = null;
                }

                String topTitle;
                if(it != null) {
                    topTitle = ((CarListPage) (it)).getText();
                }else {
                    topTitle = null;
                }
                if(topTitle == null) {
                    topTitle = "今日推荐";
                }

                String title = topTitle;
                List banners;
                if(it != null) {
                    banners = ((CarListPage) (it)).getBanners();
                }else {
                    banners = null;
                }


                if (lists != null) {
                    items.add(new TypedTitle(title, 2));
                    if (lists.isEmpty()) {
                        items.add(new TipBean(null, 1, null));
                    } else {
                        items.addAll(lists);
                    }
                }

                // Banners are applied in list order against the growing list. With a title and 4
                // cars (size 5), a banner at position 2 lands between the first and second car,
                // making the size 6. A later banner at position 6 is then still in range and is
                // appended at the end. Other out-of-range banners are dropped, except type 3,
                // whose subscription row is appended.
                if(banners != null) {
                    Iterator iterator = banners.iterator();
                    while (iterator.hasNext()) {
                        BannerAd banner = (BannerAd) iterator.next();
                        if (banner.getPosition() <= items.size()) {
                            if (banner.getType() == 3) {
                                // Type 3 marks where the subscription row goes. Nothing is
                                // inserted when the subscription callback kept no bean.
                                if (subscribeData != null) {
                                    items.add(banner.getPosition(), subscribeData);
                                }
                            } else {
                                items.add(banner.getPosition(), banner);
                            }
                        } else if (banner.getType() == 3 && subscribeData != null) {
                            items.add((Object) subscribeData);
                        }
                    }
                }


                MoreBean bottomButton;
                if(it != null) {
                    bottomButton = ((CarListPage) (it)).getBottomButton();
                }else {
                    bottomButton = null;
                }

                if (bottomButton != null) {
                    items.add(bottomButton);
                }

                // Added after the brand row and before countRequest, so the recommendations end
                // the page.
                UsedCarListViewModel.getFooterItems(UsedCarListViewModel.this).addAll(items);

                UsedCarListViewModel.countRequest(UsedCarListViewModel.this);
            }
        });

        // Both topic observers share loadCount and topicList. Each delivery appends its non-empty
        // list. The pool is published only once loadCount reaches 2, meaning two deliveries in
        // total since reload, for example one news answer and one forum answer. Every later
        // delivery republishes the whole sorted pool.
        mergedTopicLiveData.addSource(mainNewLiveData, new Observer() {

            public void onChanged(Object value) {
                List topic = (List)value;
                appendList(topic);
            }

            public final void appendList(List<? extends InfoItem> it) {
                loadCount ++;

                boolean isEmpty = true;
                Collection collection = (Collection) it;
                if(collection != null && !collection.isEmpty()) {
                    isEmpty = false;
                }

                if(!isEmpty) {
                    UsedCarListViewModel.getTopicList(UsedCarListViewModel.this).addAll(collection);
                }

                if(loadCount >= 2) {

                    // Sorts topicList in place, newest first, and returns that same list.
                    MultiTypeList lanunchItems = UsedCarListViewModel.sortByTime(UsedCarListViewModel.this,
                            UsedCarListViewModel.getTopicList(UsedCarListViewModel.this));

                    // headerAdded is reset with each new page (resetState), so the title row is added
                    // only on the first merge that has topics after each refresh; the load-more
                    // reloads appended below it add none.
                    if(!UsedCarListViewModel.getHeaderAdded(UsedCarListViewModel.this)) {

                        isEmpty = true;
                        Collection topics = (Collection) UsedCarListViewModel.getTopicList(UsedCarListViewModel.this);
                        if(topics != null && !topics.isEmpty()) {
                            isEmpty = false;
                        }

                        if(!isEmpty) {
                            // The header is a TypedTitle of type 1, while the recommendation title
                            // uses 2.
                            lanunchItems.add(0, new TypedTitle(UsedCarListViewModel.getTopTitle(UsedCarListViewModel.this), 1));
                            headerAdded = true;
                        }
                    }

                    UsedCarListViewModel.getMergedTopicLiveData(UsedCarListViewModel.this).setValue(lanunchItems);
                }
            }


        });

        // Same merge as the news observer, for forum topics. Because loadCount is shared, either
        // source may be the one whose delivery triggers publication.
        mergedTopicLiveData.addSource(forumLiveData, new Observer() {

            public void onChanged(Object value) {
                List topic = (List)value;
                appendList(topic);
            }

            public final void appendList(List<? extends MainTopicModel> it) {
                loadCount ++;

                boolean isEmpty = true;
                Collection collection = (Collection) it;
                if(collection != null && !collection.isEmpty()) {
                    isEmpty = false;
                }

                if(!isEmpty) {
                    UsedCarListViewModel.getTopicList(UsedCarListViewModel.this).addAll(collection);
                }

                if(loadCount >= 2) {

                    MultiTypeList lanunchItems = UsedCarListViewModel.sortByTime(UsedCarListViewModel.this,
                            UsedCarListViewModel.getTopicList(UsedCarListViewModel.this));

                    if(!UsedCarListViewModel.getHeaderAdded(UsedCarListViewModel.this)) {

                        isEmpty = true;
                        Collection topics = (Collection) UsedCarListViewModel.getTopicList(UsedCarListViewModel.this);
                        if(topics != null && !topics.isEmpty()) {
                            isEmpty = false;
                        }

                        if(!isEmpty) {
                            lanunchItems.add(0, new TypedTitle(UsedCarListViewModel.getTopTitle(UsedCarListViewModel.this), 1));
                            headerAdded = true;
                        }
                    }

                    UsedCarListViewModel.getMergedTopicLiveData(UsedCarListViewModel.this).setValue(lanunchItems);
                }
            }


        });
    }

    /**
     * These static forwarders expose private members. The anonymous callbacks in the constructor
     * reach the view model's state through them.
     */
    public static final MultiTypeList sortByTime(UsedCarListViewModel viewModel, MultiTypeList items) {
        return viewModel.sortByTime(items);
    }

    public static final SharedPrefsCache getCacheUtils(UsedCarListViewModel viewModel) {
        return viewModel.getCacheUtils();
    }

    public static final void setLoadCount(UsedCarListViewModel viewModel, int count) {
        viewModel.loadCount = count;
    }

    public static final void setSubscribeData(UsedCarListViewModel viewModel, SubscribeBean subscribeBean) {
        viewModel.subscribeData = subscribeBean;
    }

    public static final void setTopTitle(UsedCarListViewModel viewModel, String title) {
        viewModel.topTitle = title;
    }

    public static final void setHeaderAdded(UsedCarListViewModel viewModel, boolean added) {
        viewModel.headerAdded = added;
    }

    public static final String getVideoId(UsedCarListViewModel viewModel) {
        return viewModel.videoId;
    }

    public static final SortMediatorLiveData getPageSources(UsedCarListViewModel viewModel) {
        return viewModel.pageSources;
    }

    public static final String getTopTitle(UsedCarListViewModel viewModel) {
        return viewModel.topTitle;
    }

    public static final UsedCarRepository getRepository(UsedCarListViewModel viewModel) {
        return viewModel.repository;
    }

    public static final MediatorLiveData getVideoLiveData(UsedCarListViewModel viewModel) {
        return viewModel.videoLiveData;
    }

    public static final MultiTypeList getCommonItems(UsedCarListViewModel viewModel) {
        return viewModel.commonItems;
    }

    public static final MultiTypeList getFooterItems(UsedCarListViewModel viewModel) {
        return viewModel.footerItems;
    }

    public static final SubscribeBean getSubscribeData(UsedCarListViewModel viewModel) {
        return viewModel.subscribeData;
    }

    public static final void countRequest(UsedCarListViewModel viewModel) {
        viewModel.countRequest();
    }

    public static final int getLoadCount(UsedCarListViewModel viewModel) {
        return viewModel.loadCount;
    }

    public static final MultiTypeList getTopicList(UsedCarListViewModel viewModel) {
        return viewModel.topicList;
    }

    public static final MediatorLiveData getMergedTopicLiveData(UsedCarListViewModel viewModel) {
        return viewModel.mergedTopicLiveData;
    }

    public static final boolean getHeaderAdded(UsedCarListViewModel viewModel) {
        return viewModel.headerAdded;
    }

    public final LiveData<Resource<HomePageData, Outcome>> getConfigLiveData() {
        return this.configLiveData;
    }

    /**
     * Receives the cache-built page from loadData and the assembled footerItems from countRequest.
     */
    public final LiveData<MultiTypeList> getPageLiveData() {
        return (LiveData) this.pageSources;
    }

    public final LiveData<MultiTypeList> getMergedLiveData() {
        return (LiveData) this.mergedTopicLiveData;
    }

    /**
     * Read when the config block or the cached page is built. To affect the EmptyBean row, it has
     * to be set before changeCity or loadData.
     */
    public final void setSubscribed(boolean subscribed) {
        this.isSubscribed = subscribed;
    }

    public final boolean isSubscribed() {
        return this.isSubscribed;
    }

    /**
     * Refetches only the config section. It does not call resetState or fire the other triggers.
     */
    public final void selectCity(String selectCityCode) {
        Intrinsics.checkParameterIsNotNull(selectCityCode, "selectCityCode");
        this.cityCodeTrigger.setValue(selectCityCode);
    }

    //对聚合数据进行时间排序操作
    private final MultiTypeList sortByTime(MultiTypeList originItems) {
        try {
            // DateFormat.parse reads from the start of the string and ignores trailing text. A
            // ctime that includes a time of day therefore compares by day only, and items from the
            // same day are not swapped.
            DateFormat dateFormat = (DateFormat)(new SimpleDateFormat("yyyy-MM-dd"));
            int i = 0;
            // An exchange sort that puts the newest first: for each i, it compares every later j
            // and swaps when item i is older. Example with items dated d1, d3, d2, where d3 is
            // newest: i=0, j=1 swaps to give d3, d1, d2; j=2 does not swap; i=1, j=2 swaps to give
            // d3, d2, d1.
            for (int last = originItems.size() - 1; i < last; ++i) {
                int j = i + 1;

                for (int size = originItems.size(); j < size; ++j) {
                    Object item1 = originItems.get(i);
                    Object item2 = originItems.get(j);
                    // Items that are neither topic type, and any ctime that fails to parse,
                    // including null, get the fallback date. They sink below every item with a
                    // later date.
                    String time1 = item1 instanceof MainTopicModel ? ((MainTopicModel) item1).ctime : (item1 instanceof InfoItem ? ((InfoItem) item1).getCtime() : "1900-1-1");
                    String time2 = item2 instanceof MainTopicModel ? ((MainTopicModel) item2).ctime : (item2 instanceof InfoItem ? ((InfoItem) item2).getCtime() : "1900-1-1");
                    Date date1;
                    try {
                        date1 = dateFormat.parse((String) time1);
                    } catch (Exception ignored) {
                        date1 = dateFormat.parse("1900-1-1");
                    }

                    Date date2;
                    try {
                        date2 = dateFormat.parse((String) time2);
                    } catch (Exception ignored) {
                        date2 = dateFormat.parse("1900-1-1");
                    }

                    if (date1.before(date2)) {
                        Object temp = originItems.get(i);
                        Intrinsics.checkExpressionValueIsNotNull(temp, "items[i]");
                        originItems.set(i, originItems.get(j));
                        originItems.set(j, temp);
                    }
                }
            }

            return originItems;
        } catch (ParseException e) {
            throw UsedCarListViewModel.<RuntimeException>sneakyThrow(e);
        }
    }


    private String currentCity;

    /**
     * True from changeCity until countRequest publishes the page. While it is true, changeCity
     * ignores requests for currentCity.
     */
    private boolean isRefreshing;

    /**
     * Publishes the sorted topic pool together with its optional header.
     */
    private final MediatorLiveData<MultiTypeList> mergedTopicLiveData;

    private final MutableLiveData<String> forumTrigger;

    private final MutableLiveData<String> mainNewTrigger;

    private final SortMediatorLiveData<MultiTypeList> pageSources;

    /**
     * Number of sections that call countRequest. The video source fills the fifth slot but is not
     * counted.
     */
    private final int tabCount;

    private boolean isSubscribed;

    /**
     * Sections answered since the last resetState.
     */
    private int requestCount;

    /**
     * Deliveries from the news and forum sources since the last reload, shared by both observers.
     */
    private int loadCount;

    /**
     * Subscription bean kept by the index 3 callback and read by the index 4 callback when placing
     * type 3 banners.
     */
    private SubscribeBean subscribeData;

    /**
     * Set once a header has been inserted. Only resetState clears it.
     */
    private boolean headerAdded;

    /**
     * Pool of news and forum topics. reload empties it, and each delivery appends to it.
     */
    private MultiTypeList topicList;

    private String topTitle;

    /**
     * Page rows in callback order. countRequest publishes this same list object, and resetState
     * clears it.
     */
    private final MultiTypeList footerItems;
    /**
     * Video rows waiting to be copied into the config block.
     */
    private final MultiTypeList commonItems;

    public final void changeCity(String city, String selectCityCode) {
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(selectCityCode, "selectCityCode");
        // Example: with isRefreshing true and currentCity "A", changeCity("A", …) does nothing,
        // while changeCity("B", …) resets and starts a new refresh.
        if (!this.isRefreshing || !Intrinsics.areEqual(this.currentCity, city)) {
            // Must run before the triggers fire, so that old footer items, the request count, the
            // sources' values so far and subscribeData do not leak into the new page.
            this.resetState();
            this.cityTrigger.setValue(Unit.INSTANCE);
            this.cityCodeTrigger.setValue(selectCityCode);
            this.cityNameTrigger.setValue(city);
            this.subscribeTrigger.setValue(Unit.INSTANCE);
            this.recommendTrigger.setValue(city);
            // Set after the triggers fire, so the duplicate guard applies from the next call on.
            this.isRefreshing = true;
            this.currentCity = city;
        }

    }

    /**
     * Builds a provisional page from the cache on a pool thread and delivers it on the main thread,
     * unless the page from the network is already there. A network refresh that completes later
     * replaces it with setValue.
     */
    public final void loadData() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute((new Runnable() {
            public final void run() {

                // Rebuilds the same layout that the network callbacks produce, from cached
                // entries: the config block, with video rows inside it only when config_cache
                // exists, then the brand row, then the recommendations.
                MultiTypeList items2 = new MultiTypeList();
                items2.add(new EmptyHolder());
                if (isSubscribed()) {
                    items2.add(new EmptyBean());
                }

                HomePageData data = (HomePageData) UsedCarListViewModel.getCacheUtils(UsedCarListViewModel.this).get("config_cache", HomePageData.class);
                if (data != null) {
                    List banner = data.getBanner();
                    Collection bannerCollection = (Collection) banner;
                    if (bannerCollection == null || bannerCollection.isEmpty()) {
                        banner = null;
                    }

                    if (banner != null) {
                        items2.add(new BannerItem(banner));
                    }

                    items2.add(new HeadSelectModel(data.getPopularBrands(), data.getQuickSelect()));

                    // The video rows go between HeadSelectModel and TitleBean, the same place the
                    // config callback puts commonItems.
                    VideoTopicList it = (VideoTopicList) UsedCarListViewModel.getCacheUtils(UsedCarListViewModel.this).get("video_cache", VideoTopicList.class);

                    if (it != null) {
                        String name;
                        items2.add(new VideoTitleModel((name = it.getName()) != null ? name : "小视频", "更多",
                                UsedCarListViewModel.getVideoId(UsedCarListViewModel.this)));
                        items2.add(it);
                    }

                    UsedCarListViewModel.setTopTitle(UsedCarListViewModel.this,
                            data.getTopicForumTitle() != null ? data.getTopicForumTitle() : "精选内容");
                    HomePageData.BannerGroup activity;
                    items2.add(new TitleBean((activity = data.getActivity()) != null ? activity.getText() : null));
                }

                CityBrandModel brandModel = (CityBrandModel) UsedCarListViewModel.getCacheUtils(UsedCarListViewModel.this).get("manufacturer_cache", CityBrandModel.class);
                if (brandModel != null) {
                    Collection brands = (Collection) brandModel.getList();
                    if (brands != null && !brands.isEmpty()) {
                        items2.add(brandModel);
                    }
                }

                CarListPage page = (CarListPage) UsedCarListViewModel.getCacheUtils(UsedCarListViewModel.this).get("recommend_cache", CarListPage.class);
                if (page != null) {
                    MultiTypeList items = new MultiTypeList();
                    List lists = page.getLists();
                    if (lists != null) {
                        String text;
                        items.add(new TypedTitle((text = page.getText()) != null ? text : "今日推荐", 2));
                        if (lists.isEmpty()) {
                            items.add(new TipBean(null, 1, null));
                        } else {
                            items.addAll(lists);
                        }
                    }

                    SubscribeBean subscribe = (SubscribeBean) UsedCarListViewModel.getCacheUtils(UsedCarListViewModel.this).get("subscibe_cache", SubscribeBean.class);

                    List banners = page.getBanners();
                    if (banners != null) {
                        Iterator iterator = banners.iterator();
                        while (iterator.hasNext()) {
                            BannerAd bannerAd = (BannerAd) iterator.next();
                            if (bannerAd.getPosition() <= items.size()) {
                                if (bannerAd.getType() == 3) {
                                    if (subscribe != null) {
                                        // an empty subscription is not shown
                                        Collection carList = (Collection) subscribe.getCarList();
                                        if (carList == null || carList.isEmpty()) {
                                            Collection subscribeList = (Collection) subscribe.getList();
                                            if (subscribeList == null || subscribeList.isEmpty()) {
                                                continue;
                                            }
                                        }
                                        items.add(bannerAd.getPosition(), subscribe);
                                    }
                                    continue;
                                }

                                items.add(bannerAd.getPosition(), bannerAd);
                                continue;
                            }

                            if (bannerAd.getType() == 3 && subscribe != null) {
                                items.add(subscribe);
                            }
                        }
                    }

                    MoreBean bottomButton = page.getBottomButton();
                    if (bottomButton != null) {
                        items.add(bottomButton);
                    }

                    items2.addAll(items);
                }

                // LiveData.setValue must run on the main thread, so the result is posted there.
                // The null check lets a page that has already been published take precedence over
                // the cache.
                ArchTaskExecutor.getInstance().postToMainThread(new Runnable() {
                    public final void run() {
                        if (UsedCarListViewModel.getPageSources(UsedCarListViewModel.this).getValue() == null) {
                            UsedCarListViewModel.getPageSources(UsedCarListViewModel.this).setValue(items2);
                        }
                    }
                });
            }

        }));
    }

    /**
     * Clears only per-page state. topicList and loadCount belong to reload and are left as they
     * are.
     */
    private final void resetState() {
        this.pageSources.reset();
        this.repository.clearPositions();
        this.footerItems.clear();
        this.subscribeData = (SubscribeBean) null;
        this.requestCount = 0;
        this.commonItems.clear();
        this.headerAdded = false;
    }

    /**
     * Starts the news and forum requests, then zeroes loadCount and empties topicList for the next
     * merge. headerAdded is left unchanged.
     */
    public final void reload(String newsId, String forumId) {
        this.mainNewTrigger.setValue(newsId);
        this.forumTrigger.setValue(forumId);
        this.loadCount = 0;
        this.topicList.clear();
    }

    public final LiveData<List<SortListItem>> getSortListLiveData() {
        return this.sortListLiveData;
    }

    public final void requestSort() {
        this.sortTrigger.setValue(Unit.INSTANCE);
    }

    /**
     * With tabCount 4, the page is published when the count exceeds 3. That is the fourth call
     * after resetState (config, brands, subscription, recommendations). Any further call publishes
     * footerItems again.
     */
    private final void countRequest() {
        int count = this.requestCount;
        ++count;
        this.requestCount=count;
        if (count > this.tabCount - 1) {
            this.pageSources.setValue(this.footerItems);
            this.isRefreshing = false;
        }

    }

    /**
     * The first call creates the cache through CacheUtilsFactory. Every later call returns that
     * same instance.
     */
    private final SharedPrefsCache getCacheUtils() {
        Lazy lazy = this.cacheUtilsLazy;
        KProperty property = delegatedProperties[0];
        return (SharedPrefsCache) lazy.getValue();
    }

    // rethrows a checked exception without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast never fails at runtime and the original exception
        // propagates as it is. The RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Property metadata for the lazily created cacheUtils. getCacheUtils reads index 0.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UsedCarListViewModel.class), "cacheUtils", "getCacheUtils()Lcom/dratetia/module/usedcartrader/utils/SharedPrefsCache;"))};
}
