/*
 * Backs a post detail screen by sending InfoApi requests and reporting results through LiveData.
 * Each load method creates a fresh LiveData, enqueues a request and returns at once, and the value
 * arrives later from a callback. Action methods instead write to the shared LiveData fields, so
 * observers of those fields see the result of every call. loadPageData keeps its last call in
 * postCall and cancels it before starting another. favoritePost chains into fetchPostInfo when its
 * check returns code 1.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.model.infodetail.post.HotPostModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.JsonReplyModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPageModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.CITakeAnswerModel;
import com.dratetia.libraries.clinfo.resource.Resource;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PostDetailViewModel extends BaseDetailViewModel {

	/**
	 * Shared by most requests; loadPostInfo builds its own service with ApiClient.createService
	 * instead.
	 */
	private InfoApi api = ApiClient.createService(
			InfoApi.class);

	/**
	 * Receives reply data from submitReply, which also returns this same instance.
	 */
	private final MutableLiveData<JsonReplyModel> postLiveData = new MutableLiveData<>();
	/**
	 * Receives an AdmireResult from likePost (flag 0) and unlikePost (flag 1), only when the body
	 * code is 1.
	 */
	private final MutableLiveData<AdmireResult> replyLiveData = new MutableLiveData<>();
	/**
	 * Adopt outcomes from favoritePost directly and, through ActionCallback, from fetchPostInfo.
	 */
	private final MutableLiveData<AdoptResult> statusLiveData = new MutableLiveData<>();
	/**
	 * Loading, success and failure states of loadPageData.
	 */
	private final MutableLiveData<LoadResult> stateLiveData = new MutableLiveData<>();
	/**
	 * Loading, success and failure states of submitReply.
	 */
	private final MutableLiveData<LoadResult> actionLiveData = new MutableLiveData<>();

	// request started by loadPageData; cancelled when a new one starts
	private Call<ApiResponse<PostPageModel>> postCall;

	public final MutableLiveData<JsonReplyModel> getPostLiveData() {
		return this.postLiveData;
	}

	public final MutableLiveData<AdmireResult> getReplyLiveData() {
		return this.replyLiveData;
	}

	public final MutableLiveData<AdoptResult> getStatusLiveData() {
		return this.statusLiveData;
	}

	public final MutableLiveData<LoadResult> getStateLiveData() {
		return this.stateLiveData;
	}

	public final MutableLiveData<LoadResult> getActionLiveData() {
		return this.actionLiveData;
	}

	/**
	 * Passes one LiveData as both DetailCallback targets, so data and errors both arrive as
	 * Resource values on the returned stream.
	 */
	public final LiveData<Resource<PostPageModel>> loadPostInfo(String postId, String uid) {
		MutableLiveData liveData = new MutableLiveData();
		ApiClient.createService(InfoApi.class).getBigPost(postId, uid)
				.enqueue((Callback) (new DetailCallback(1, liveData, liveData)));
		return liveData;
	}

	/**
	 * Only a successful response with body code 1 produces a value; see PostCallback.
	 */
	public final LiveData<HotPostModel> loadPost(String postId) {
		MutableLiveData liveData = new MutableLiveData();
		api.getFineBigPost(postId)
				.enqueue(new PostCallback(liveData));
		return liveData;

	}

	public final MutableLiveData<PostPageModel> loadPageData(String postId, String uid) {
		MutableLiveData liveData = new MutableLiveData();
		// Cancelling first stops an earlier, slower request from posting state after a newer one
		// has started, because its onFailure then returns early.
		Call previousCall = this.postCall;
		if (previousCall != null) {
			previousCall.cancel();
		}

		// Loading is set synchronously before the request is enqueued, so observers see it before
		// any result.
		this.stateLiveData.setValue(LoadResult.Companion.loading());
		Call call = api.getBigPost(postId, uid);
		call.enqueue(new Callback<ApiResponse<PostPageModel>>() {
			@Override
			public void onFailure(Call<ApiResponse<PostPageModel>> call,
					Throwable throwable) {
				// A cancelled call has been replaced by a newer one, so it leaves the state to that
				// request and shows no network error.
				if (call != null && call.isCanceled()) {
					return;
				}
				stateLiveData.setValue(LoadResult.Companion.failed("网络错误", throwable));
			}

			@Override
			public void onResponse(Call<ApiResponse<PostPageModel>> call,
					Response<ApiResponse<PostPageModel>> response) {
				if (response != null) {
					if (response.isSuccessful()) {
						ApiResponse body = response.body();
						// Code 1 posts the page data before success, so the returned LiveData
						// already holds it when stateLiveData reports success. Other codes report
						// the server msg or a fixed text.
						if (body != null && body.code == 1) {
							PostPageModel data = (PostPageModel) body.data;
							liveData.setValue(data);
							stateLiveData.setValue(LoadResult.Companion.success());
						} else {
							String msg = body != null ? body.msg : null;
							PostDetailViewModel.this.getStateLiveData().setValue(
									LoadResult.Companion.failed(
											msg != null ? msg : "服务器异常，返回数据为空", null));
						}
					} else {
						PostDetailViewModel.this.getStateLiveData().setValue(
								LoadResult.Companion.failed("服务器异常，无法获取数据", null));
					}
				}
			}
		});
		// Stored after enqueue so the next loadPageData call can cancel it.
		this.postCall = call;
		return liveData;
	}

	/**
	 * Sends the same request as loadPageData, but without cancellation or stateLiveData.
	 * ResultCallback wraps both data and errors as a Resource.
	 */
	public final MutableLiveData<Resource<PostPageModel>> loadPostResource(String postId, String uid) {
		MutableLiveData liveData = new MutableLiveData();
		api.getBigPost(postId, uid)
				.enqueue(new ResultCallback(liveData));
		return liveData;
	}

	/**
	 * Sets actionLiveData to loading, then on body code 1 posts the reply data to postLiveData
	 * before success. It returns the shared postLiveData rather than a new LiveData.
	 */
	public final MutableLiveData<JsonReplyModel> submitReply(String pid, String tid,
			String eid) {
		this.actionLiveData.setValue(LoadResult.Companion.loading());
		Call call = this.api.getFloors(pid, tid, eid);
		call.enqueue(new Callback<ApiResponse<JsonReplyModel>>() {
			@Override
			public void onFailure(Call<ApiResponse<JsonReplyModel>> call,
					Throwable t) {
				MutableLiveData liveData = actionLiveData;
				LoadResult.Companion results = LoadResult.Companion;
				String message = eid;
				if (message == null) {
					message = "";
				}

				liveData.setValue(results.failed(message, t));
			}

			@Override
			public void onResponse(Call<ApiResponse<JsonReplyModel>> call,
					Response<ApiResponse<JsonReplyModel>> response) {
				if (response != null) {
					if (response.isSuccessful()) {
						ApiResponse body = response.body();
						if (body != null && body.code == 1) {
							JsonReplyModel data = (JsonReplyModel) body.data;
							postLiveData.setValue(data);
							PostDetailViewModel.this.getActionLiveData()
									.setValue(LoadResult.Companion.success());
							return;
						}

						if (body != null) {
							String msg = body.msg;
						}

						MutableLiveData liveData = PostDetailViewModel.this
								.getActionLiveData();
						LoadResult.Companion results = LoadResult.Companion;
						String message = eid;
						if (message == null) {
							message = "";
						}

						liveData.setValue(results.failed(message, null));
					} else {
						MutableLiveData liveData = PostDetailViewModel.this
								.getActionLiveData();
						LoadResult.Companion results = LoadResult.Companion;
						String message = eid;
						if (message == null) {
							message = "";
						}

						liveData.setValue(results.failed(message, null));
					}
				}

			}
		});
		return this.postLiveData;
	}

	/**
	 * Sends cancelPostAdmire and, on HTTP success with body code 1, posts AdmireResult flag 0.
	 * Transport failures and other codes post nothing.
	 */
	public final void likePost(String pid, String uid) {
		Call call = this.api.cancelPostAdmire(pid, uid);
		call.enqueue((Callback) (new Callback<BaseResponse>() {
			public void onResponse(Call<BaseResponse> call,
					Response<BaseResponse> response) {
				if (response != null) {
					if (response.isSuccessful()) {
						BaseResponse body = response.body();
						if (body != null && body.code == 1) {
							replyLiveData.setValue(new AdmireResult(
									pid, uid, 0));
						}
					}
				}

			}

			public void onFailure(Call<BaseResponse> call,
					Throwable t) {
			}
		}));
	}

	/**
	 * Sends admirePost and, on HTTP success with body code 1, posts AdmireResult flag 1. Transport
	 * failures and other codes post nothing.
	 */
	public final void unlikePost(String pid, String uid) {
		Call call = this.api.admirePost(pid, uid);
		call.enqueue((Callback) (new Callback<BaseResponse>() {
			public void onResponse(Call<BaseResponse> call,
					Response<BaseResponse> response) {
				if (response != null) {
					if (response.isSuccessful()) {
						BaseResponse body = response.body();
						if (body != null && body.code == 1) {
							replyLiveData.setValue(new AdmireResult(
									pid, uid, 1));
						}
					}
				}

			}

			public void onFailure(Call<BaseResponse> call,
					Throwable t) {
			}
		}));
	}

	/**
	 * Sends checkGoodAnswer. Code 1 continues to fetchPostInfo, which posts the final status. Any
	 * other code posts a status right away, carrying the server msg.
	 */
	public final void favoritePost(String pid, String uid) {
		Call call = this.api.checkGoodAnswer(uid, pid);
		call.enqueue(new Callback<ApiResponse<CITakeAnswerModel>>() {
			@Override
			public void onFailure(Call<ApiResponse<CITakeAnswerModel>> call,
					Throwable t) {
				statusLiveData.setValue(
						new AdoptResult(pid, uid, 2, null, "网络错误"));
			}

			@Override
			public void onResponse(Call<ApiResponse<CITakeAnswerModel>> call,
					Response<ApiResponse<CITakeAnswerModel>> response) {
				if (response != null) {
					// There is no isSuccessful check here. Retrofit gives an error status a null
					// body, so such a response posts nothing.
					ApiResponse body = response.body();
					if (body != null) {
						if (body.code == 1) {
							fetchPostInfo(uid, pid);
						} else {
							CITakeAnswerModel data = (CITakeAnswerModel) body.data;
							if (data != null) {
								// Status 3 carries the server's CITakeAnswerModel. Status 2 is used
								// when there is no data.
								statusLiveData.setValue(
										new AdoptResult(pid, uid, 3, data, body.msg));
							} else {
								statusLiveData.setValue(
										new AdoptResult(pid, uid, 2, null, body.msg));
							}
						}
					}
				}

			}
		});
	}

	/**
	 * Sends setGoodAnswer, and ActionCallback posts status 1 on body code 1 or status 2 otherwise,
	 * with the same pid and uid in both cases.
	 */
	public final void fetchPostInfo(String uid, String pid) {
		// Same argument order as checkGoodAnswer in favoritePost.
		Call call = this.api.setGoodAnswer(uid, pid);
		call.enqueue(new ActionCallback(1, this, pid, uid, this, pid,
				uid));
	}
}
