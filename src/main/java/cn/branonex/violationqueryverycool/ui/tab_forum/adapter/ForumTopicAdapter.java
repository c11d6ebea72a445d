/*
 * Binds forum topic rows for a list adapter whose row views come from the annotated ViewHolder.
 * populateHolder casts each item and holder and hands them to bindItem, which picks a compact
 * layout, a full topic layout or no main binding from listType. It then adds the vote, hot-vote,
 * short-video and long-video parts on top. Author data is looked up by uid in userInfoMap, which
 * callers fill through addUserInfos before binding. Reply and like actions are gated on
 * LoginUtils, like taps change the model locally while a network call is sent, and vote image
 * choices go through submitImages, which reports success on the default EventBus.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.dratetia.libraries.clcommunity.model.information.InformationModel;
import cn.branonex.violationqueryverycool.model.activity.OfficialAccount;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.forum.ForumVoteResponse;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.courier.info.InfoRouter;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.FullScreenVideoPlayerActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.SendTopicDialogActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.event.ExtrasBuilder;
import cn.branonex.violationqueryverycool.ui.tab_forum.util.StringMapParser;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.richtext.RichTextStyler;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.callback.TopicTagCallback;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.ForumCarRankView;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.ForumCarRankView2;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.ForumVideoView;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.ShowGridImgView;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.ImageGridHelper;
import cn.branonex.violationqueryverycool.widget.TopicListUserView;

import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ParamMap;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.voice.ForumVoiceView;
import com.dratetia.support.clchelunhelper.voice.VoicePlayer;
import com.dratetia.support.clutils.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumTopicAdapter extends AnnotatedListAdapter {

	// Hook for adjusting a row after it has been bound.
	public static class RowDecorator {
		/**
		 * Called at the end of bindTopicRow and bindCompactTopic, after all standard binding, so
		 * changes made here win; rows with listType 64 or 32 never reach it. The default does
		 * nothing.
		 */
		public void decorate(ForumTopicModel model, ViewHolder holder, int position) {

		}
	}

	/**
	 * Shared player obtained once in the one-argument constructor; every row's mediaView and
	 * best-answer media are bound through it with a width.
	 */
	public VoicePlayer voicePlayer;
	/**
	 * Pixel width that image grids and voice views are laid out to: screen width minus 10dp, e.g.
	 * a 1080px screen at density 3 gives 1080 - 30 = 1050.
	 */
	public int contentWidth;

	private Context context;
	private int screenWidth;
	/**
	 * Author info keyed by uid, filled by addUserInfos and emptied by clear; a row whose uid has
	 * no entry binds with a null user.
	 */
	private Map<String, UserInfo> userInfoMap;
	private Map<String, OfficialAccount> officialAccountMap;
	/**
	 * Best-answer replies keyed by reply pid; lookups go through getGoodAnswerReply, which returns
	 * null while this map is null.
	 */
	private Map<String, ReplyToMeModel> goodAnswerMap;
	/**
	 * Its visibility is switched on every notifyDataSetChanged according to isEmpty.
	 */
	private View emptyView;
	private RowDecorator rowDecorator;
	/**
	 * When true, full rows show the topic's creation time; otherwise they show its last post time.
	 */
	private boolean showCreateTime;
	/**
	 * Passed along as the forum id when a topic is opened from onTopicClick.
	 */
	private String forumId;
	/**
	 * Receives tag changes from either vote rank view, since bindVote installs it on both, and
	 * submits the selected image URLs for that topic.
	 */
	public TopicTagCallback voteOptionListener = new TopicTagCallback() {
		@Override
		public void onTagsChanged(ArrayList<String> imgUrls, ForumTopicModel parentModel) {
			submitImages(imgUrls, parentModel);
		}
	};
    /**
     * Base-adapter entry point; items must be ForumTopicModel and holders ViewHolder, or the casts
     * throw ClassCastException.
     */
    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object item, Object holder) {
        bindItem(position, convertView, parent, (ForumTopicModel) item, (ViewHolder) holder);
    }
	private TipDialog tipsView;

	/**
	 * Selects the row style in bindItem: exactly 16, or any value with bit 0x400 set, gives the
	 * compact row, 64 and 32 skip main binding, and everything else gives the full row; 512, 256
	 * and 1 change single details below.
	 */
	private int listType;

	/**
	 * Only passes the holder class to the base adapter; the fields the binding methods use are set
	 * up by the one-argument constructor below.
	 */
	public ForumTopicAdapter(Context context, Class annotatedClass) {
		super(context, annotatedClass);
	}

	/**
	 * Uses ViewHolder as the annotated row class, then caches the context and screen width,
	 * derives contentWidth, creates the user map and obtains the voice player and tip dialog.
	 */
	public ForumTopicAdapter(Context context) {
		this(context, ViewHolder.class);
		this.context = context;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int px2 = DensityUtils.dpToPx(10.0F);
		contentWidth = this.screenWidth - px2;
		userInfoMap = new HashMap<>();

		voicePlayer = VoicePlayer.obtain(context);
		tipsView = new TipDialog(context);
	}

	public void bindItem(final int position, View convertView, ViewGroup parent, final ForumTopicModel model, final ViewHolder holder) {
		// The tip row shows only on position 1 of a list whose listType is 512.
		holder.tipsText.setVisibility((listType == 512 && position == 1 && position != 0) ? View.VISIBLE : View.GONE);

		// 列表最底部
		if(position == getCount() - 1 && holder.bottomSpace.getVisibility() != View.VISIBLE) {
			// Reached only for the last row while bottomSpace is not visible, so the divider and
			// the spacer never show together; every other row hides the line, which also resets
			// recycled views.
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
		}

		// set media id to bind view
		if (holder.mediaView != null) {
			// The row position becomes the voice view's id and is set again on every bind, because
			// the same view is reused for other positions.
			holder.mediaView.setViewId(String.valueOf(position));
		}

		// Bit test: e.g. listType 0x410 has 0x400 set and takes the compact branch, as does
		// exactly 16; with 64 or 32 the main fields keep whatever they were last bound to.
		if (listType == 16 || (listType & 0x400) == 0x400) {
			bindCompactTopic(model, holder, position);
		} else if (listType == 64 || listType == 32) {
			// do not bind.
		} else {
			bindTopicRow(model, holder, position);
		}
		// These run for every listType, including 64 and 32, so the vote views, hot-vote label and
		// videos are set again on each bind.
		bindVote(model, holder);
		if (model.if_hot_vote == 1) {
			holder.utipsText.setVisibility(View.VISIBLE);
		} else {
			holder.utipsText.setVisibility(View.GONE);
		}
		bindShortVideo(position, model, holder);
		bindLongVideo(position, model, holder);
	}

	/**
	 * Shows only the first short video; with none, the view is hidden and still given a null URL
	 * so a recycled view drops the previous topic's video.
	 */
	private void bindShortVideo(int position, ForumTopicModel model, ViewHolder holder) {
		List<TopicVideo> shortVideo = model.short_video;
		if (shortVideo == null || shortVideo.isEmpty()) {
			holder.videoView.setVisibility(View.GONE);
			holder.videoView.setVideo(null, model.getTid(), position);
		} else {
			holder.videoView.setVisibility(View.VISIBLE);
			holder.videoView.setVideo(shortVideo.get(0).getUrl(), model.getTid(), position);
		}
	}

	/**
	 * Shows a cover for the first long video, sized to three quarters of the available width, and
	 * opens the full-screen player with that video on tap; with no long video the container is
	 * hidden and nothing else is bound.
	 */
	private void bindLongVideo(int position, ForumTopicModel model, ViewHolder holder) {
		List<TopicVideo> longVideos = model.long_video;

		if (longVideos == null || longVideos.isEmpty()) {
			holder.mainVideoContainer.setVisibility(View.GONE);
			return;
		} else {
			holder.mainVideoContainer.setVisibility(View.VISIBLE);
		}

		final TopicVideo video = longVideos.get(0);
		float margin = DensityUtils.dpToPx(20.0F);
		float width = context.getResources().getDisplayMetrics().widthPixels - margin;

		// Falls back to a value derived from the video URL when the cover is empty.
		String cover = TextUtils.isEmpty(video.getCover()) ? video.getUrl()
				.replace("", "") : video.getCover();

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.mainVideoImage.getLayoutParams();
		// 4:3 box: e.g. a 1080px screen at density 3 gives width 1080 - 60 = 1020 and height 1020
		// / 4 * 3 = 765.
		params.height = (int) (width / 4 * 3);
		holder.mainVideoImage.setLayoutParams(params);
		// A light grey placeholder fills the box until the cover loads.
		ImageLoader.displayImage(holder.mainVideoImage.getContext(), new ImageRequest.Builder()
				.url(cover)
				.into(holder.mainVideoImage)
				.placeholder(new ColorDrawable(0xFFE9E9E9))
				.build());

		// The listener captures this row's video, so it is replaced on every bind and a recycled
		// row opens its current video.
		holder.mainVideoContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FullScreenVideoPlayerActivity.class);
				intent.putExtra("", video);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Only vote_type 1 with a non-null option list gets a rank view: exactly two options use
	 * rankCarList2 and any other count uses rankCarList. The unused view is hidden and the chosen
	 * one receives the model and voteOptionListener.
	 */
	private void bindVote(ForumTopicModel model, ViewHolder holder) {
		ForumTopicModel.Vote vote = model.vote;
		if(model.getVote_options() == null || vote == null || vote.vote_type != 1) {
			holder.rankCarList.setVisibility(View.GONE);
			holder.rankCarList2.setVisibility(View.GONE);
		} else {
			if (model.getVote_options().size() == 2) {
				holder.rankCarList2.setModel(model);
				holder.rankCarList.setVisibility(View.GONE);
				holder.rankCarList2.setOnOptionCheckListener(voteOptionListener);
			} else {
				holder.rankCarList2.setVisibility(View.GONE);
				holder.rankCarList.setModel(model);
				holder.rankCarList.setOnOptionCheckListener(voteOptionListener);
			}
		}
	}

	/**
	 * Sends the selected image URLs for the topic's vote to addVote, keyed by their index in the
	 * list, e.g. two URLs give keys for 0 and 1. It stops without a tip when checkLogin fails;
	 * otherwise it shows a loading tip that each result path replaces with success or failure.
	 */
	private void submitImages(ArrayList<String> imgUrls, final ForumTopicModel parentModel) {
		if (!LoginUtils.getInstance().checkLogin(getContext())) {
			return;
		}
		tipsView.showLoading("");

		ParamMap map = new ParamMap();
		for(int i=0; i<imgUrls.size(); i++) {
			String url = imgUrls.get(i);
			map.put("" + i + "", url);
		}

		Call<ForumVoteResponse> call = ApiClient.createService(DratetiaApi.class).addVote(parentModel.getFid(), parentModel.getTid(), map);
		call.enqueue(new Callback<ForumVoteResponse>() {
			@Override
			public void onResponse(Call<ForumVoteResponse> call, Response<ForumVoteResponse> response) {
				ForumVoteResponse forumVoteResponse = response.body();
				int code = forumVoteResponse.getCode();
				// Code 1 with non-null data is the only success shape; anything else shows the
				// server message.
				if (code != 1 || forumVoteResponse.getData() == null) {
					tipsView.showFail(forumVoteResponse.getMsg());
					return;
				}

				// Both vote and options are needed to build the update; the "two" flag tells
				// listeners whether the two-option layout applies, matching the size check in
				// bindVote.
				if (forumVoteResponse.getData().getVote() != null && forumVoteResponse.getData().getOptions() != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("", forumVoteResponse.getData().getVote());
					bundle.putSerializable("", forumVoteResponse.getData().getUser_vote());
					bundle.putSerializable("", forumVoteResponse.getData().getOptions());
					bundle.putBoolean("two", forumVoteResponse.getData().getOptions().size() == 2);
					// Other screens learn of the new vote through this EventBus event of type 3007
					// carrying the bundle; the row itself is not rebound here.
					EventBus.getDefault().post(new ExtrasBuilder().setType(3007)
                                                                         .setExtras(bundle));
					tipsView.showSuccess("");
				} else {
					tipsView.showFail("");
				}
			}

			@Override
			public void onFailure(Call<ForumVoteResponse> call, Throwable t) {
				tipsView.showFail("");
			}
		});
	}

	/**
	 * Binds a full topic row. Information topics (isInforType with non-null information) show
	 * either an official account or the author, then the information title and images, and open
	 * through openInformationFromView. Ordinary topics show author, title and body, images, voice
	 * and time, and open through onTopicClick. Both kinds then bind the reply counter, the like
	 * button and finally the row decorator.
	 */
	public void bindTopicRow(final ForumTopicModel model, final ViewHolder holder, final int position) {
        UserInfo user = userInfoMap.get(model.getUid());
        InformationModel information = model.information;

        if (model.isInforType() && information != null) {
			if (information.getOfficial() == 1) {
				// Looked up by the information's info_uid, not the topic uid; a miss leaves the
				// avatar and name as they were last bound.
				OfficialAccount officialAccount = getOfficialAccount(information.getInfo_uid());

				if (officialAccount != null) {
					holder.avatar.showAvatar(officialAccount.getLogo(), user.getAuth() == 1);
					holder.userInfoView.carIcon.setVisibility(View.GONE);
					holder.leftOneText.setVisibility(View.GONE);
					holder.userInfoView.nameView.setText(officialAccount.getName());
				}
				holder.avatar.setOnClickListener(view -> openUserProfile(user, view));
			} else {
				holder.userInfoView.carIcon.setVisibility(View.VISIBLE);
				holder.userInfoView.bindUser(user);
				holder.leftOneText.setVisibility(View.GONE);

				if (user != null) {
					holder.avatar.showAvatar(user.getAvatar(), user.getAuth() == 1);
				}
				holder.avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(user != null)
							PersonCenterActivity.start(getContext(), user.getUid());
					}
				});
			}
            // Hides the body first and may show it again only for type 2 information.
            bindInformationTitle(model, holder);
            bindInformationImages(information, holder, () -> openInformation(model, information));
            // Information rows have no voice content, so the media view is hidden.
            holder.mediaView.setVisibility(View.GONE);
            holder.rowView.setOnClickListener(view -> openInformationFromView(model, information, view));
            holder.leftTwoText.setText(model.city_name != null ? model.city_name : "");
            // Time comes from the information's ctime; an unparsable value becomes 0 through
            // parseLongOrZero.
            holder.leftText.setText(TimeUtils.formatRelativeTime(StringUtils.parseLongOrZero(information.getCtime())));
        } else {
			holder.userInfoView.carIcon.setVisibility(View.VISIBLE);
			holder.userInfoView.bindUser(user, listType);

			// In listType 256 a positive distance swaps the city label for the forum name; a
			// missing or unparsable distance counts as 0 and keeps the city.
			if (listType == 256 && StringUtils.parseDoubleOrZero(model.distance) > 0) {
				holder.leftTwoText.setText(model.forum_name);
			} else {
				holder.leftTwoText.setText(model.city_name != null ? model.city_name : "");
			}

			holder.leftOneText.setVisibility(View.GONE);

			if (user != null) {
				holder.avatar.showAvatar(user.getAvatar(), user.getAuth() == 1);
			}
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(user != null)
						PersonCenterActivity.start(getContext(), user.getUid());
				}
			});
			// The good_answer flag is passed as the goodAnswer argument, so unless it is -1, bit
			// 0x100 of the type is kept for styling, unlike bindTopicSummary.
			bindTitleAndBody(model, holder, model.good_answer);

			holder.imageGrid.showImages(model.img, contentWidth, true);

			holder.rightOneText.setVisibility(View.VISIBLE);
			holder.mediaView.setVisibility(View.VISIBLE);
			voicePlayer.bindView(contentWidth, model.media, holder.mediaView);

			if (showCreateTime) {
				holder.leftText.setText(TimeUtils.formatRelativeTime(StringUtils.parseLongOrZero(model.ctime)));
			} else {
				holder.leftText.setText(TimeUtils.formatRelativeTime(StringUtils.parseLongOrZero(model.last_post_time)));
			}
			holder.rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTopicClick(model, holder);
					// After setClickAction(1), each row tap is also logged as an event.
					if (clickAction == 1) {
						EventLogger.logEventWithKey(getContext(), "", "");
					}
				}
			});
		}

		// The reply count drives both the label and the tap target: 0 replies opens compose, and
		// any other count opens the topic.
		final int replies = StringUtils.parseIntOrZero(model.getPosts());
		holder.rightText.setVisibility(View.VISIBLE);
		holder.rightText.setText(String.valueOf(replies));
		holder.rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_ic_reply_wrap, 0, 0, 0);
		holder.rightText.setCompoundDrawablePadding(DensityUtils.dpToPx(5.0F));
		holder.rightText.setClickable(true);
		holder.rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (replies == 0) {
					int topic_status = model.getType();
					// Bit 0x20 of the type blocks replying and only shows a tip.
					if ((topic_status & 0x0020) == 0x0020) {
						Tips.show(context, "");
						return;
					} else {
						// When checkLogin returns true, compose opens at once; otherwise a toast
						// is shown, and the success callback handed to checkLogin is the path that
						// opens compose.
						if(LoginUtils.getInstance().checkLogin(getContext(), "", new LoginUtils.OnLoginListener() {
							@Override
							public void success() {
								SendTopicDialogActivity.startWithTopic(getContext(), model.getTid(), model.forum_name, "");
							}
						})) {
							SendTopicDialogActivity.startWithTopic(getContext(), model.getTid(),
									model.forum_name, "");
						} else {
							Toast.makeText(v.getContext(), R.string.login_prompt_message, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					ForumRouter.openSingleForumByFid(getContext(), model.getTid(), model.getFid());
				}
			}
		});
		// A long press offers compose whatever the reply count, subject to the same 0x20 and login
		// checks.
		holder.rightText.setOnLongClickListener(view -> onReplyLongClick(model, view));

		// The like count and icon reflect the model's current is_admire: the filled icon in green
		// when it is 1, the empty icon in grey otherwise.
		int padding = DensityUtils.dpToPx(1.0F);
		holder.rightOneText.setCompoundDrawablePadding(padding * 3);
		int admires = StringUtils.parseIntOrZero(model.admires);
		holder.rightOneText.setText(String.valueOf(admires));
		if (model.is_admire == 1) {
			holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good,
					0, 0, 0);
			holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_dan_green));
		} else {
			holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good,
					0, 0, 0);
			holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_818181_black));
		}
		holder.rightOneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without a login nothing changes and a toast is shown.
				if (!LoginUtils.getInstance().checkLogin(getContext(), "", null)) {
					Toast.makeText(v.getContext(), R.string.login_prompt_message, Toast.LENGTH_SHORT).show();
					return;
				}
				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.forum_zan_scale_fade_anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The toggle runs only while the view still holds an animation, and
						// clearAnimation then removes it. The count never drops below 0, e.g.
						// admires "5" with is_admire 1 becomes "4" and is_admire 0, while "0"
						// stays "0".
						if (holder.rightOneText.getAnimation() != null) {
							if (model.is_admire == 1) {
								model.is_admire = 0;
								int i = StringUtils.parseIntOrZero(model.admires) - 1;
								if (i < 0) {
									i = 0;
								}
								model.admires = String.valueOf(i);
								holder.rightOneText.setText(String.valueOf(i));
								holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good, 0, 0, 0);
								holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_818181_black));
							} else {
								model.is_admire = 1;
								int i = StringUtils.parseIntOrZero(model.admires) + 1;
								model.admires = String.valueOf(i);
								holder.rightOneText.setText(String.valueOf(i));
								holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good, 0, 0, 0);
								holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_dan_green));
							}
							v.clearAnimation();
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				v.startAnimation(anim);

				// This runs before the animation ends, so is_admire still holds the old state: a
				// liked topic calls unhideTopic and an unliked one calls hideTopic.
				if (model.is_admire == 1) {
					unhideTopic(model);
				} else {
					hideTopic(model);
				}
			}

		});

		if (rowDecorator != null) {
			rowDecorator.decorate(model, holder, position);
		}
	}

	private void openUserProfile(UserInfo user, View view) {
		if (user != null) {
			PersonCenterActivity.start(getContext(), user.getUid());
		}
	}

	/**
	 * Opens an information item by its type: 2 opens a forum topic by info_tid, 1 an information
	 * detail and 3 the source URL in the in-app browser; any other or unparsable type does
	 * nothing.
	 */
	private void openInformation(ForumTopicModel model, InformationModel information) {
		int itemType = StringUtils.parseIntOrZero(model.information.getType());
		if (itemType == 2) {
			ForumRouter.openSingleForumLegacy(context, information.getInfo_tid(), null);
		} else if (itemType == 1) {
			InfoRouter.openInfoDetail(context, information.getInfo_tid());
		} else if (itemType == 3) {
			CommonBrowserActivity.startWithUrl(getContext(), information.getSrc_url());
		}
	}

	/**
	 * Same routing as openInformation, except that type 2 opens the information's tid rather than
	 * its info_tid.
	 */
	private void openInformationFromView(ForumTopicModel model, InformationModel information, View view) {
		int itemType = StringUtils.parseIntOrZero(model.information.getType());
		if (itemType == 2) {
			ForumRouter.openSingleForumLegacy(getContext(), information.getTid(), null);
		} else if (itemType == 1) {
			InfoRouter.openInfoDetail(context, information.getInfo_tid());
		} else if (itemType == 3) {
			CommonBrowserActivity.startWithUrl(getContext(), information.getSrc_url());
		}
	}

	/**
	 * Long-press handler for the reply counter; it returns true so the press is consumed and no
	 * click follows.
	 */
	private boolean onReplyLongClick(final ForumTopicModel model, View view) {
		int topic_status = model.getType();
		if ((topic_status & 0x0020) == 0x0020) {
			Tips.show(getContext(), "");
		} else {
			if (LoginUtils.getInstance().checkLogin(getContext(), "", new LoginUtils.OnLoginListener() {
				@Override
				public void success() {
					SendTopicDialogActivity.startWithTopic(getContext(), model.getTid(), model.forum_name, "");
				}
			})) {
				SendTopicDialogActivity.startWithTopic(getContext(), model.getTid(),
						model.forum_name, "");
			} else {
				Toast.makeText(view.getContext(), R.string.login_prompt_message, Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}

	/**
	 * Compact-row variant of the reply tap: it uses startWithForum with the forum id and shows no
	 * toast when checkLogin returns false.
	 */
	private void onReplyClick(final ForumTopicModel model, View view) {
		if (StringUtils.parseIntOrZero(model.getPosts()) == 0) {
			int topic_status = model.getType();
			if ((topic_status & 0x0020) == 0x0020) {
				Tips.show(view.getContext(), "");
			} else {
				if (LoginUtils.getInstance().checkLogin(getContext(), new LoginUtils.OnLoginListener() {
					@Override
					public void success() {
						SendTopicDialogActivity.startWithForum(getContext(), model.getFid(),
								model.getTid(), model.forum_name, "");
					}
				})) {
					SendTopicDialogActivity.startWithForum(getContext(), model.getFid(),
							model.getTid(), model.forum_name, "");
				}
			}
		} else {
			ForumRouter.openSingleForumByFid(getContext(), model.getTid(), model.getFid());
		}
	}

	/**
	 * Long press on the compact reply counter: the same gating as onReplyClick's zero-reply path
	 * but for any reply count, and it consumes the press.
	 */
	private boolean onTopicLongClick(final ForumTopicModel model, View view) {
		int topic_status = model.getType();
		if ((topic_status & 0x0020) == 0x0020) {
			Tips.show(getContext(), "");
		} else {
			if (LoginUtils.getInstance().checkLogin(getContext(), new LoginUtils.OnLoginListener() {
				@Override
				public void success() {
					SendTopicDialogActivity.startWithForum(getContext(), model.getFid(),
							model.getTid(), model.forum_name, "");
				}
			})) {
				SendTopicDialogActivity.startWithForum(getContext(), model.getFid(),
						model.getTid(), model.forum_name, "");
			}
		}
		return true;
	}

	private void openPersonCenter(UserInfo user, View view) {
		if (user != null) {
			PersonCenterActivity.start(getContext(), user.getUid());
		}
	}

	/**
	 * A value of 1 turns on event logging for full-row taps; it is set through setClickAction and
	 * starts at 0.
	 */
	private int clickAction = 0;

	public void setClickAction(int i) {
		clickAction = i;
	}

	/**
	 * Like toggle for compact rows, the same as the full-row listener except that a failed login
	 * returns without a toast.
	 */
	private void onAdmireClick(final ViewHolder holder, final ForumTopicModel model, View v) {
		if (!LoginUtils.getInstance().checkLogin(getContext())) {
			return;
		}
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.forum_zan_scale_fade_anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (holder.rightOneText.getAnimation() != null) {
					if (model.is_admire == 1) {
						model.is_admire = 0;
						int i = StringUtils.parseIntOrZero(model.admires) - 1;
						if (i < 0) {
							i = 0;
						}
						model.admires = String.valueOf(i);
						holder.rightOneText.setText(String.valueOf(i));
						holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good, 0, 0, 0);
						holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_818181_black));
					} else {
						model.is_admire = 1;
						int i = StringUtils.parseIntOrZero(model.admires) + 1;
						model.admires = String.valueOf(i);
						holder.rightOneText.setText(String.valueOf(i));
						holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good, 0, 0, 0);
						holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_dan_green));
					}
					v.clearAnimation();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		v.startAnimation(anim);

		if (model.is_admire == 1) {
			unhideTopic(model);
		} else {
			hideTopic(model);
		}
	}

	/**
	 * Passes -1 so bit 0x100 is removed from the type before styling.
	 */
	private void bindTopicSummary(ForumTopicModel model, ViewHolder holder) {
		bindTitleAndBody(model, holder, -1);
	}

	/**
	 * Fills the title and body and applies the type tags. The body is cut by getSubStr10 and
	 * hidden when empty. With a title, the tags go on the title and the body shows only when the
	 * topic has no images, e.g. a titled topic with one image shows only the title and grid.
	 * Without a title, the tags go on the body.
	 */
	private void bindTitleAndBody(ForumTopicModel model, ViewHolder holder, int goodAnswer) {
		int type = model.getType();
		if (goodAnswer == -1) {
			// Clears bit 0x100, e.g. type 0x124 becomes 0x024.
			type &= ~0x100;
		}

		if (!TextUtils.isEmpty(model.at_friend)) {
			// Mention spans come from the at_friend map string and are set before the body text is
			// assigned.
			holder.contentText.setAtSpan(StringMapParser.parseStringMap(model.at_friend));
		}

		if (!TextUtils.isEmpty(model.getContent())) {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(ValidateUtil.getSubStr10(model.getContent()));
		} else {
			holder.contentText.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(model.getTitle())) {
			holder.titleText.setVisibility(View.VISIBLE);
			holder.titleText.setText(model.getTitle());
			RichTextStyler.applyTags(holder.titleText, String.valueOf(type), goodAnswer);
			RichTextStyler.applyOfficialTag(holder.titleText, model.is_new);

			if (TextUtils.isEmpty(model.getContent())) {
				holder.contentText.setVisibility(View.GONE);
			} else {
				if (model.img == null || model.img.size() == 0) {
					holder.contentText.setVisibility(View.VISIBLE);
				} else {
					holder.contentText.setVisibility(View.GONE);
				}
			}
		} else {
			holder.titleText.setVisibility(View.GONE);
			RichTextStyler.applyTags(holder.contentText, String.valueOf(type), goodAnswer);
			RichTextStyler.applyOfficialTag(holder.contentText, model.is_new);
		}
	}

	private Handler handler = new Handler();

	/**
	 * Binds the compact row: summary, images, voice, author, like button, time and city, plus an
	 * optional best-answer block. The reply counter works through onReplyClick and
	 * onTopicLongClick.
	 */
	private void bindCompactTopic(final ForumTopicModel model, final ViewHolder holder, final int position) {
		holder.leftOneText.setVisibility(View.GONE);
		holder.rightText.setVisibility(View.VISIBLE);

		// Bit 0x02 of topic_status replaces the reply label and removes its icon.
		if((model.topic_status & 0x02) == 0x02) {
			holder.rightText.setText(String.format("", model.getPosts()));
			holder.rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		bindTopicSummary(model, holder);

		holder.imageGrid.showImages(model.img, contentWidth, true);

		holder.rightText.setOnClickListener(view -> onReplyClick(model, view));
		holder.rightText.setOnLongClickListener(view -> onTopicLongClick(model, view));

		UserInfo user = userInfoMap.get(model.getUid());
		if (user != null) {
			holder.avatar.showAvatar(user.getAvatar(), user.getAuth() == 1);
		}
		holder.avatar.setOnClickListener(view -> openPersonCenter(user, view));
		holder.userInfoView.bindUser(user);

		voicePlayer.bindView(contentWidth, model.media, holder.mediaView);

		// The like button is hidden for activity topics and for any listType with bit 0x400, so
		// among compact rows only listType 16 with a non-activity topic shows it.
		holder.rightOneText.setVisibility(model.isActivityType() ? View.GONE : View.VISIBLE);

		if ((listType & 0x400) == 0x400) {
			holder.rightOneText.setVisibility(View.GONE);
		}

		int padding = DensityUtils.dpToPx(1.0F);
		holder.rightOneText.setCompoundDrawablePadding(padding * 3);
		int admires = StringUtils.parseIntOrZero(model.admires);
		holder.rightOneText.setText(String.valueOf(admires));
		if (model.is_admire == 1) {
			holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good, 0, 0, 0);
			holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_dan_green));
		} else {
			holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good, 0, 0, 0);
			holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_818181_black));
		}
		holder.rightOneText.setOnClickListener(view -> onAdmireClick(holder, model, view));

		// Compact rows always show the last post time, whatever showCreateTime holds.
		holder.leftText.setText(TimeUtils.formatRelativeTime(StringUtils.parseLongOrZero(model.last_post_time)));

		holder.leftTwoText.setText(model.city_name == null ? "" : model.city_name);
		holder.rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTopicClick(model, holder);
			}
		});

		// The best answer shows only when good_answer is 1 and its reply is found in goodAnswerMap
		// under good_answer_pid; non-empty reply content also switches the time label to the adopt
		// time.
		if (model.good_answer == 1) {
			ReplyToMeModel goodAnswer = getGoodAnswerReply(model.good_answer_pid);
			if (goodAnswer == null) {
				holder.bestAnswerLayout.setVisibility(View.GONE);
			} else {
				holder.bestAnswerLayout.setVisibility(View.VISIBLE);

				if (TextUtils.isEmpty(goodAnswer.content)) {
					holder.bestAnswerTitle.setVisibility(View.GONE);
				} else {
					holder.bestAnswerTitle.setVisibility(View.VISIBLE);
					holder.bestAnswerTitle.setText(goodAnswer.content);
					RichTextStyler.applyNoticeTag(holder.bestAnswerTitle);
					holder.leftText.setText(String.format("", TimeUtils.formatRelativeTime(StringUtils.parseLongOrZero(model.adopt_time))));
				}

				// Best-answer images and media are laid out 20dp narrower than the main content,
				// e.g. 1050 - 60 = 990 at density 3.
				holder.bestAnswerImageGrid.showImages(goodAnswer.img, contentWidth - DensityUtils.dpToPx(20.0F), true);

				voicePlayer.bindView(contentWidth - DensityUtils.dpToPx(20.0F), goodAnswer.media, holder.bestAnswerMedia);
			}
		} else {
			holder.bestAnswerLayout.setVisibility(View.GONE);
		}

		if (rowDecorator != null) {
			rowDecorator.decorate(model, holder, position);
		}
	}

	/**
	 * Bit 4 of the type, or a null tid, blocks opening and shows the forum_is_delete message; in
	 * listType 1 the title turns grey when the topic opens.
	 */
	private void onTopicClick(ForumTopicModel model, ViewHolder holder) {
		int type = model.getType();
		if ((type & 4) != 4 && model.getTid() != null) {
			if (listType == 1) {
				holder.titleText.setTextColor(0xFF878787);
			}
			ForumRouter.openSingleForumLegacy(context, model.getTid(), forumId);
		} else {
			Tips.show(context, context.getResources().getString(R.string.forum_is_delete));
		}
	}

	/**
	 * With no images the grid is hidden; otherwise the URLs become ImageModels shown at
	 * contentWidth.
	 */
	private void bindInformationImages(InformationModel information, ViewHolder holder, ImageGridHelper.ClickListener listener) {
		if (information.getImgs() == null || information.getImgs().size() == 0) {
			holder.imageGrid.setVisibility(View.GONE);
		} else {
			List<ImageModel> images = toImageModels(information.getImgs());
			holder.imageGrid.showImages(images, contentWidth, true);
		}
	}

	/**
	 * Returns null for null or empty input and skips empty URLs. Width and height come from the
	 * last two split pieces of each URL when there are at least three pieces; otherwise both stay
	 * empty strings.
	 */
	private List<ImageModel> toImageModels(List<String> urls) {
		if (urls == null || urls.size() == 0) {
			return null;
		} else {
			List<ImageModel> models = new ArrayList<>();
			for (String url : urls) {
				if (TextUtils.isEmpty(url)) {
					continue;
				}

				String[] params = url.substring(0, url.lastIndexOf("")).split("");
				ImageModel model = new ImageModel();
				model.height = "";
				model.width = "";

				if (params.length >= 3) {
					model.width = params[params.length - 2];
					model.height = params[params.length - 1];
				}

				model.url = url;
				models.add(model);
			}
			return models;
		}
	}

	/**
	 * The title falls back from the information title to the topic title and then to the topic
	 * content. The tags use only bits 0x800, 0x100 and 0x40 of the topic type, e.g. 0x964 becomes
	 * 0x940, and the answer flag is 1 when good_answer_pid parses above 0.
	 */
	private void bindInformationTitle(ForumTopicModel model, ViewHolder holder) {
		if (model.information == null) {
			return;
		}

		String title = model.information.getTitle();
		int type = StringUtils.parseIntOrZero(model.information.getType());
		holder.contentText.setVisibility(View.GONE);

		boolean isAnswer = StringUtils.parseIntOrZero(model.good_answer_pid) > 0;

		int topicType = model.getType();
		topicType &= (0x0800 | 0x0100 | 0x0040);

		if (TextUtils.isEmpty(title)) {
			title = model.getTitle();
		}

		if (TextUtils.isEmpty(title)) {
			title = model.getContent();
		} else {
			// For type 2 with a non-empty title, the topic content shows below it only when the
			// information has no images; this is skipped when the title was taken from the content
			// itself.
			if (type == 2) {
				if (TextUtils.isEmpty(model.getContent())) {
					holder.contentText.setVisibility(View.GONE);
				} else {
					if (model.information.getImgs() == null || model.information.getImgs()
							.size() == 0) {
						holder.contentText.setVisibility(View.VISIBLE);
						holder.contentText.setText(model.getContent());
					} else {
						holder.contentText.setVisibility(View.GONE);
					}
				}
			}
		}

		if (!TextUtils.isEmpty(title)) {
			holder.titleText.setVisibility(View.VISIBLE);
			holder.titleText.setText(title);
			RichTextStyler.applyTags(holder.titleText, String.valueOf(topicType), isAnswer ? 1 : 0);
			RichTextStyler.applyOfficialTag(holder.titleText, model.is_new);
		} else {
			holder.titleText.setVisibility(View.GONE);
		}
	}

	/**
	 * Merges into the existing map, so a later entry replaces an earlier one for the same uid; a
	 * null map is ignored.
	 */
	public void addUserInfos(Map<String, UserInfo> userInfoMap) {
		if (userInfoMap != null) {
			this.userInfoMap.putAll(userInfoMap);
		}
	}

	public OfficialAccount getOfficialAccount(String key) {
		if (officialAccountMap != null) {
			return officialAccountMap.get(key);
		}
		return null;
	}

    private ReplyToMeModel getGoodAnswerReply(String key) {
        if (goodAnswerMap != null) {
            return goodAnswerMap.get(key);
        }
        return null;
    }

    /**
     * Also drops cached users and best answers, so a reload does not reuse data from earlier rows.
     */
    @Override
    public void clear() {
        super.clear();
        userInfoMap.clear();
        if (goodAnswerMap != null) {
            goodAnswerMap.clear();
        }
    }

	/**
	 * Empty when the item list is null or has no items.
	 */
	@Override
	public boolean isEmpty() {
		return getItems() == null || getItems().size() == 0;
	}

	/**
	 * After refreshing the rows, this hides emptyView when the list is empty and shows it when
	 * items exist.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (emptyView != null) {
			if (isEmpty()) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sends admireTopic for the topic's tid; a code other than 1 shows the server message and a
	 * network failure shows the no-network tip. The nickname dialog call runs right after
	 * enqueueing, without waiting for the reply.
	 */
	public void hideTopic(ForumTopicModel model) {
		if (model == null) return;

		Call<BaseResponse> call = ApiClient.createService(DratetiaApi.class).admireTopic(model
				.getTid());
		call.enqueue(new Callback<BaseResponse>() {
			@Override
			public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
				BaseResponse baseResponse = response.body();
				if (baseResponse.getCode() != 1) {
					tipsView.showMessage(baseResponse.getMsg(), false);
				}
			}

			@Override
			public void onFailure(Call<BaseResponse> call, Throwable t) {
				tipsView.showNoNet();
			}
		});

		UserInfoPrefs.showChangeDefaultNickDialog(context);
	}

	/**
	 * Sends unadmireTopic for the tid with the same result handling as hideTopic, but without the
	 * nickname dialog.
	 */
	public void unhideTopic(ForumTopicModel model) {
		if (model == null) return;

		Call<BaseResponse> call = ApiClient.createService(DratetiaApi.class).unadmireTopic(model
				.getTid());
		call.enqueue(new Callback<BaseResponse>() {
			@Override
			public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
				BaseResponse baseResponse = response.body();
				if (baseResponse.getCode() != 1) {
					tipsView.showMessage(baseResponse.getMsg(), false);
				}
			}

			@Override
			public void onFailure(Call<BaseResponse> call, Throwable t) {
				tipsView.showNoNet();
			}
		});
	}

	/**
	 * Row holder whose class the one-argument constructor hands to the base adapter; each field
	 * carries the id of the view it maps to in row_forum_main_area.
	 */
	@LayoutId(R.layout.row_forum_main_area)
	public static class ViewHolder {

		@ViewId(R.id.uimg)
		public PersonHeadImageView avatar;

		@ViewId(R.id.title)
		public RichTextView titleText;

		@ViewId(R.id.content)
		public RichTextView contentText;

		@ViewId(R.id.show_img)
		public ShowGridImgView imageGrid;

		@ViewId(R.id.media_view)
		public ForumVoiceView mediaView;

		@ViewId(R.id.left_tv)
		public TextView leftText;

		@ViewId(R.id.right_tv)
		public TextView rightText;

		@ViewId(R.id.right_one_tv)
		public TextView rightOneText;

		@ViewId(R.id.left_one_tv)
		public TextView leftOneText;

		@ViewId(R.id.left_two_tv)
		public TextView leftTwoText;

		@ViewId(R.id.user_info)
		public TopicListUserView userInfoView;

		@ViewId(R.id.best_answer_title)
		public RichTextView bestAnswerTitle;

		@ViewId(R.id.best_answer_img_view)
		public ShowGridImgView bestAnswerImageGrid;

		@ViewId(R.id.best_answer_media)
		public ForumVoiceView bestAnswerMedia;

		@ViewId(R.id.best_answer_layout)
		public View bestAnswerLayout;

		@ViewId(R.id.row_tem)
		public View rowView;
		@ViewId(R.id.tips)
		public TextView tipsText;

		@ViewId(R.id.bottom_line)
		public View bottomLine;

		@ViewId(R.id.bottom_space)
		public View bottomSpace;

		@ViewId(R.id.rank_car_list)
		public ForumCarRankView rankCarList;

		@ViewId(R.id.rank_car_list_2)
		public ForumCarRankView2 rankCarList2;
		@ViewId(R.id.utips)
		public TextView utipsText;

		@ViewId(R.id.video_view)
		public ForumVideoView videoView;

		@ViewId(R.id.main_info_video_container)
		public FrameLayout mainVideoContainer;

        @ViewId(R.id.main_info_video_img)
        public ImageView mainVideoImage;
	}
}
