/*
 * Routes an incoming Uri to a page. The host picks a group (baojia, main or clchexingku), the
 * first path segment picks the page, the second often picks a sub page, and the last segment
 * usually carries an id; query parameters supply the rest. Each recognized combination starts an
 * activity and returns true, and anything else falls through to false so the caller can handle it.
 * Source tags from the from parameter are recorded before some enquiry and series pages open.
 */
package cn.branonex.baojia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.baojia.model.ReferInfo;
import cn.branonex.baojia.ui.ApplyForLoanActivity;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.BuyCarCalculatorActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.ContainerActivity;
import cn.branonex.baojia.ui.DepreciateActivity;
import cn.branonex.baojia.ui.FindCarActivity;
import cn.branonex.baojia.ui.MyCarCollectionActivity;
import cn.branonex.baojia.ui.ReplaceNewCarDetailActivity;
import cn.branonex.baojia.ui.filtercar.FilterCarActivity;
import cn.branonex.baojia.ui.fragment.askprice.typedialog.AskFloorDialogActivity;
import cn.branonex.baojia.ui.fragment.extracarlist.CarRankFragment;
import cn.branonex.baojia.ui.fragment.extracarlist.MulitTypeCarRankActivity;
import cn.branonex.baojia.ui.fragment.extracarlist.NewCarIntoMarketActivity;
import cn.branonex.baojia.ui.fragment.extracarlist.RecommendCarActivity;
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.NewEnergyCarRankActivity;
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.NewEnergyFilterActivity;
import cn.branonex.baojia.ui.fragment.follow.MulitTypeFollowkActivity;
import cn.branonex.baojia.ui.fragment.vr.VrMainListActivity;
import cn.branonex.baojia.ui.subsidy.SubsidyActivity;

import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.List;

/**
 * 根据Uri的host和path打开对应页面，已处理时返回true
 */

public abstract class UriRouter {


    /**
     * Example: host clchexingku with path /car/series/123 gives pageOneSub car, deepIndex series
     * and lastPath 123, which opens the series page for 123.
     */
    public static boolean dispatchUri(Context context, Uri data) {
        String pageType = data.getHost();
        String pageOneSub = null;
        String deepIndex = null;
        String lastPath = null;
        List<String> pathSegments = data.getPathSegments();
        // With no path segments all three values stay null. The equals checks are written
        // constant-first, so they simply fail and the method returns false.
        if (pathSegments != null && pathSegments.size() > 0) {
            pageOneSub = pathSegments.get(0);
            // With a single segment lastPath equals pageOneSub; for example, /depreciate yields
            // lastPath depreciate.
            lastPath = pathSegments.get(pathSegments.size() - 1);
            if (pathSegments.size() > 1) {
                deepIndex = pathSegments.get(1);
            }
        }
        if ("baojia".equals(pageType)) {
            if ("calculator".equals(pageOneSub)) {
                BuyCarCalculatorActivity.start(context);
                return true;
            } else if ("search".equals(pageOneSub)) {
                BaojiaContainerActivity.startSearchCarTypeMain(context);
                return true;
            } else if ("ranksale".equals(pageOneSub)) {
                // No type opens the multi-type ranking list; a non-empty type is handed to
                // CarRankFragment inside ContainerActivity under the rankType key.
                String rankType = data.getQueryParameter("type");
                if (TextUtils.isEmpty(rankType)) {
                    Intent intent = new Intent(context, MulitTypeCarRankActivity.class);
                    context.startActivity(intent);
                } else {
                    Bundle b = new Bundle();
                    b.putString("rankType", rankType);
                    ContainerActivity.start(context, CarRankFragment.class, b);
                }
                return true;
            } else if ("depreciate".equals(pageOneSub)) {
                // lastPath is the last segment, so /depreciate/88 passes 88, while /depreciate
                // alone passes the word depreciate.
                DepreciateActivity.start(context, lastPath, "");
                return true;
            } else if ("garage".equals(pageOneSub)) {
                // Only the exact string true enables push; a missing parameter or any other text
                // means false.
                boolean needPush = TextUtils.equals(data.getQueryParameter("needPush"),"true");
                MyCarCollectionActivity.start(context, needPush);
                return true;
            } else if ("selector".equals(pageOneSub)) {
                Intent intent = new Intent(context, FindCarActivity.class);
                context.startActivity(intent);
                return true;
            }else if ("praise".equals(pageOneSub)) {
                // A praise path with any other second segment, or none, matches nothing here and
                // ends in false.
                if ("main".equals(deepIndex)) {
                    String serialId = data.getQueryParameter("serialID");
                    BaojiaContainerActivity.startCarPraiseMain(context, serialId);
                    return true;
                } else if ("post".equals(deepIndex)) {
                    String serial = data.getQueryParameter("serialID");
                    String carId = data.getQueryParameter("carID");
                    String carName = data.getQueryParameter("carName");
                    // Car id or car name wins when either is present; only when both are empty
                    // does the serial id decide which praise form opens. Both calls pass 1002.
                    if (!TextUtils.isEmpty(carId) || !TextUtils.isEmpty(carName)) {
                        BaojiaContainerActivity.startCarPraiseSendByType(context, carId, carName, 1002);
                    } else {
                        BaojiaContainerActivity.startCarPraiseSend(context, serial, 1002);
                    }
                    return true;
                }
            } else if ("features".equals(pageOneSub)) {
                // Integer.parseInt throws NumberFormatException for a null or non-numeric value,
                // so a missing or bad tagIndex, such as tagIndex=abc, falls back to 0.
                int tagIndex = 0;
                try {
                    tagIndex = Integer.parseInt(data.getQueryParameter("tagIndex"));
                } catch (NumberFormatException ignored) {
                }
                BaojiaContainerActivity.startCarTag(context, tagIndex);
                return true;
            } else if ("carcompare".equals(pageOneSub)) {
                // Only carcompare/list is handled; other sub pages fall through to false.
                if ("list".equals(deepIndex)) {
                    BaojiaContainerActivity.startCarCompareList(context);
                    return true;
                }
            } else if ("vr".equals(pageOneSub)) {
                if ("main".equals(deepIndex)) {
                    Intent intent = new Intent(context, VrMainListActivity.class);
                    context.startActivity(intent);
                    return true;
                }
            } else if ("topselling".equals(pageOneSub)) {
                // 新能源车排行
                Intent intent = new Intent(context, NewEnergyCarRankActivity.class);
                context.startActivity(intent);
                return true;
            } else if ("newarrivalcar".equals(pageOneSub)) {
                // 新车上市
                Intent intent = new Intent(context, NewCarIntoMarketActivity.class);
                context.startActivity(intent);
                return true;
            } else if ("conditionfilter".equals(pageOneSub)) {
                // 新能源车筛选
                Intent intent = new Intent(context, NewEnergyFilterActivity.class);
                context.startActivity(intent);
                return true;
            } else if ("subsidy".equals(pageOneSub)) {
                //补贴查询
                if ("query".equals(deepIndex)) {
                    Intent intent = new Intent(context, SubsidyActivity.class);
                    context.startActivity(intent);
                    return true;
                }
            } else if ("filter".equals(pageOneSub)) {
                //筛选
                String params = data.getQueryParameter("params");
                FilterCarActivity.start(context, params);
                return true;
            } else if ("carefully".equals(pageOneSub)) {
                if ("recommend".equals(deepIndex)) {
                    RecommendCarActivity.start(context);
                    return true;
                }
            } else if ("follow".equals(pageOneSub)){
                // Same parsing rule as tagIndex: an absent or non-numeric index defaults to 0.
                int index = 0;
                try {
                    index = Integer.parseInt(data.getQueryParameter("index"));
                } catch (NumberFormatException ignored) {
                }
                MulitTypeFollowkActivity.Companion.start(context,index);
                return true;
            } else if ("exchange".equals(pageOneSub)){

                String oldSerialId = data.getQueryParameter("oldSerialId");
                String newSerialId = data.getQueryParameter("newSerialId");
                String oldCarId = data.getQueryParameter("oldCarId");
                // The query key and the bundle key below are both newCarlId, so the two sides stay
                // matched.
                String newCarId = data.getQueryParameter("newCarlId");
                String carNo = data.getQueryParameter("carNo");
                String isOld = data.getQueryParameter("isOld");

                boolean isOldCar = false;
                // isOldCar is true when isOld equals oldSerialId, and TextUtils.equals also treats
                // two nulls as equal, so a link with neither parameter sets it too. Example:
                // isOld=5 and oldSerialId=5 adds oldSerialId to the bundle, while isOld=1 with
                // oldSerialId=5 leaves it out.
                if( TextUtils.equals(isOld,oldSerialId))
                {
                    isOldCar=true;
                }

                Bundle bundle = new Bundle();
                bundle.putString("newSerialId", newSerialId);
                if(isOldCar){
                    bundle.putString("oldSerialId", oldSerialId);
                }
                bundle.putString("oldCarId", oldCarId);
                bundle.putString("newCarlId", newCarId);
                bundle.putString("carNo", carNo);

                // 车型置换结果页
                ReplaceNewCarDetailActivity.Companion.start(context, bundle);
                return true;
            }
        } else if ("main".equals(pageType)) {
            // Host main only handles /baojia, which opens the quote home page.
            if ("baojia".equals(pageOneSub)) {
                BaojiaContainerActivity.startBaojiaMain(context);
                return true;
            }
        } else if ("clchexingku".equals(pageType)) {
            // open and car are separate if statements. A car path with an unknown second segment
            // therefore goes on to the parameter, loan and enquiry checks, none of which match,
            // and ends in false.
            if ("open".equals(pageOneSub)) {
                BaojiaContainerActivity.startBaojiaMain(context);
                return true;
            }
            if ("car".equals(pageOneSub)) {
                if ("series".equals(deepIndex)) {
                    //车系详情页
                    String flag = data.getQueryParameter("flag");
                    String from = data.getQueryParameter("from");
                    // trackSource records from under baojia_ask_price only when it is non-empty.
                    trackSource("baojia_ask_price", from);
                    // lastPath is the series id, for example 123 for /car/series/123. flag is
                    // forwarded unchanged, or as null if the query lacks it.
                    CarInfoMainActivity.startWithSource(context, "", lastPath, "0","innerLink",new ReferInfo(),flag);
                    return true;
                } else if ("depreciate".equals(deepIndex)) {
                    // /car/depreciate/55 passes 55, and the style branch below does the same for
                    // the config page.
                    BaojiaContainerActivity.startCarDepreciate(context, lastPath);
                    return true;
                } else if ("style".equals(deepIndex)) {
                    BaojiaContainerActivity.startCarConfig(context, lastPath,null, "innerLink");
                    return true;
                }
            }
            if ("parameter".equals(pageOneSub)) {
                if ("series".equals(deepIndex)) {
                    // /parameter/series/77 opens the series comparison for 77; other parameter sub
                    // pages return false.
                    BaojiaContainerActivity.startCarCompareBySeries(context, lastPath, "");
                    return true;
                }
            } else if ("loan".equals(pageOneSub)) {
                // Any loan path is accepted: /loan/456 passes 456, but /loan alone passes the word
                // loan as lastPath.
                ApplyForLoanActivity.start(context,lastPath, "innerLink", null);
                return true;
            } else if ("enquiry".equals(pageOneSub)) {
                // The "alert" branch opens the dialog and returns true once it has started.
                if ("alert".equals(deepIndex)) {
                    // The query key here is lowercase carid, unlike the carID used by the praise
                    // links.
                    String carId = data.getQueryParameter("carid");
                    String from = data.getQueryParameter("from");
                    trackSource("baojia_ask_price", from);
                    AskFloorDialogActivity.start(context, carId);
                    return true;
                } else if ("price".equals(deepIndex)) {

                    String flag = data.getQueryParameter("flag");
                    String from = data.getQueryParameter("from");
                    String oldJumpTo = data.getQueryParameter("isNew");
                    trackSource("baojia_ask_price", from);
                    // 新车询价
                    if ("price".equals(deepIndex)) {
                        // flag 1 uses code 1004 and blanks lastPath when it is just car, so
                        // /enquiry/price/car sends an empty id while /enquiry/price/car/123 sends
                        // 123. flag 2 and any other flag send lastPath with 1000, and isNew does
                        // not change the arguments.
                        if(TextUtils.equals(flag,"1")){
                            AskFloorPriceNewActivity.startWithSource(context, TextUtils.equals(lastPath,"car")?"":lastPath,
                                    1004, 1, from,"innerLink",0, flag);
                        }else if(TextUtils.equals(flag,"2")){
                            AskFloorPriceNewActivity.startWithSource(context, lastPath, 1000, 1, from, "innerLink", 0, flag);
                        }else {
                            if(TextUtils.equals("1",oldJumpTo)){
                                AskFloorPriceNewActivity.startWithSource(context, lastPath, 1000, 1, from,"innerLink",0,flag);
                            }else {
                                AskFloorPriceNewActivity.startWithSource(context, lastPath, 1000, 1, from,"innerLink",0, flag);
                            }
                        }
                        return true;
                    }
                }


            }

        }
        // Reached for unknown hosts, unknown pages, and sub pages whose branches did not return.
        return false;
    }

    /**
     * Skips empty or null sources, so SourceTracker only receives non-empty values.
     */
    private static void trackSource(String event, String source) {
        if (!TextUtils.isEmpty(source))
            SourceTracker.getInstance().recordSource(event, source);
    }
}
