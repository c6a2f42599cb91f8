/*
 * Runs one live room screen on top of LiveActivity, for either the host (id status 1) or a viewer
 * (id status 0), chosen by the "host" extra. navToLive packs the room and host data into the
 * intent, and initParam copies it into fields and into the shared MySelfInfo and CurLiveInfo
 * singletons that onCreate and the other methods read. Once the room is entered, three timers
 * drive heartbeats, guest-list refreshes and the favor animation; onDestroy cancels them. A
 * broadcast receiver turns push messages and mic, song and follow actions into room actions.
 * Push-driven exits set flags first, so that quiteRoomComplete can choose which closing message to
 * show.
 */
package cn.melbelia.kozhibo.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dialog.GetGiftDialog2;
import cn.melbelia.kozhibo.dialog.LiveRedPacketDialog;
import cn.melbelia.kozhibo.dialog.MemberMicWaitDialog;
import cn.melbelia.kozhibo.dialog.MiniCardDialog;
import cn.melbelia.kozhibo.dialog.MyInputMsgDialog;
import cn.melbelia.kozhibo.dialog.PrivateMessageDialog;
import cn.melbelia.kozhibo.dialog.RemindGoodsDialog;
import cn.melbelia.kozhibo.dialog.ScreenShotDialog;
import cn.melbelia.kozhibo.dto.CloseLiveDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.FilterCommentDto;
import cn.melbelia.kozhibo.dto.GetVideoDto;
import cn.melbelia.kozhibo.dto.GuestSongDto;
import cn.melbelia.kozhibo.dto.JPushReceiverDto;
import cn.melbelia.kozhibo.dto.LiveGifDto;
import cn.melbelia.kozhibo.dto.LiveGuestsDto;
import cn.melbelia.kozhibo.dto.LiveRedPacketsDto;
import cn.melbelia.kozhibo.dto.LiveRoomInfoDto;
import cn.melbelia.kozhibo.dto.MiniCardDto;
import cn.melbelia.kozhibo.ui.dynamic.CharacterActivity;
import cn.melbelia.kozhibo.ui.live.ChooseSongActivity;
import cn.melbelia.kozhibo.ui.live.ConnectMicActivity;
import cn.melbelia.kozhibo.ui.live.LiveBlackListActivity;
import cn.melbelia.kozhibo.ui.live.LiveFansGivingActivity;
import cn.melbelia.kozhibo.ui.live.adapter.LiveGuestAdapter;
import cn.melbelia.kozhibo.ui.live.redpacket.LiveRedPacketActivity;
import cn.melbelia.kozhibo.ui.mine.account.AccountPayActivity;
import cn.melbelia.kozhibo.util.JPushUtil;
import cn.melbelia.kozhibo.util.ScreenShotUtil;

import com.lib.txlive.model.CurLiveInfo;
import com.lib.txlive.model.LiveInfoJson;
import com.lib.txlive.model.MySelfInfo;
import com.lib.txlive.views.LiveActivity;
import com.lib.txlive.widget.bean.GiftBean;
import com.library.dialog.DialogLoading;
import com.library.dialog.HintDialog;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.http.JsonUtil;
import com.library.utils.AppConstants;
import com.library.utils.AppManager;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.SdCardUtil;
import com.library.utils.StringUtil;
import com.orhanobut.hawk.Hawk;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.alrizo.sharesdk.ShareSdkUtil;
import com.alrizo.sharesdk.ShareType;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The base LiveActivity supplies the room, the UI update methods and the click hooks; each
 * override here ties one hook to a LiveApi or MineApi call or to another screen.
 */
public class BizLiveActivity extends LiveActivity {
	private static final String TAG = BizLiveActivity.class.getSimpleName();

	/**
	 * Request code passed with the screen-capture intent and matched again in onActivityResult.
	 */
	public final static int REQUEST_MEDIA_PROJECTION = 10387;

	private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
	private MineApi mineApi = Http2.http.createApi(MineApi.class);
	private Toast mToast;

	/**
	 * roomId and userId are package-private so that InviteMicCallback can read them; userId is the
	 * host's id, which is followed, shown in the host mini card and dropped from the guest list.
	 */
	long roomId;
	/**
	 * Stays 0 until known, and both heartbeat calls are skipped while it is 0; for viewers
	 * getLiveRoomInfo replaces it with the server's value.
	 */
	private long guestId;
	long userId;

	private String userAvatar;
	private String userName;
	/**
	 * 1 means the host is followed and 2 means not followed: onLikeHostClick acts only on 2 and
	 * sets 1, and an unfollow broadcast turns 1 back into 2.
	 */
	private int isFollow;
	private long receivedGold;
	private String image;

	/**
	 * All three timers are created only when entering the room succeeds, so they can still be null
	 * in onDestroy.
	 */
	private Timer heartBeatTimer;
	private Timer guestTimer;

	private Timer favorTimer;

	private DialogLoading loading;

	/**
	 * Created once on first use in inputMsgDialog and reused after that.
	 */
	MyInputMsgDialog dialog;

	private RemindGoodsDialog goodsDialog;

	private GetGiftDialog2 getGiftDialog2;

	/**
	 * Each flag is set by the receiver before the matching exit call starts, and quiteRoomComplete
	 * reads them to pick the closing path.
	 */
	private boolean isPushCloseRoom = false;
	private boolean isPushHostKick = false;
	private boolean isPushKickGuest = false;
	private boolean isPushStopAccountGuest = false;

	/**
	 * Remembered from the last invite broadcast so that onCloseConnectMic can name the mic user
	 * and drop that account.
	 */
	private String micConnAccount;
	private String micConnUserName;

	private int windowsStatus;

	/**
	 * Opens a guest's mini card; the dialog type is 2 for the host and 1 for a viewer, and it
	 * stays 1 for any other id status.
	 */
	private LiveGuestAdapter.OnAvatarClick onAvatarClick = new LiveGuestAdapter.OnAvatarClick() {
		@Override
		public void onAvatarClick(final long guestUserId) {
			int type = 1;
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				type = 2;
			} else if (MySelfInfo.getInstance().getIdStatus() == 0) {
				type = 1;
			}
			final int finalType = type;
			// The loading dialog is dismissed in both callbacks, so it never stays up after the
			// request ends.
			loading.show();
			liveApi.getMiniCard(roomId, guestUserId).enqueue(new CallBack<MiniCardDto>() {
				@Override
				public void success(MiniCardDto response) {
					loading.dismiss();
					MiniCardDialog miniCardDialog = new MiniCardDialog(BizLiveActivity.this, roomId, guestUserId, finalType, response);
					miniCardDialog.setOnPrivateMessageClick(new MiniCardDialog.OnPrivateMessageClick() {
						@Override
						public void onPrivateMessageClick(String account) {
							// An account that CheckUtil.isNull rejects shows a message instead of
							// opening a private chat.
							if (CheckUtil.isNull(account)) {
								showMessage(getString(R.string.invaild_account));
							} else {
								PrivateMessageDialog dialog = new PrivateMessageDialog(BizLiveActivity.this, account);
								dialog.show();
							}
						}
					});
					miniCardDialog.show();
				}

				@Override
				public void fail(int code, String message) {
					loading.dismiss();
					Toast.makeText(BizLiveActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	};

	/**
	 * Every argument travels as an intent extra under a string key; initParam reads the same keys
	 * back, so a renamed key here has to be renamed there too.
	 */
	public static void navToLive(Context context, boolean isHost, int roomNum, long roomId, long guestId, long userid, String avatar, String name, final int isFollow, String userAccount, String image, int windowsStatus) {
		Intent intent = new Intent(context, BizLiveActivity.class);
		intent.putExtra("host", isHost);
		intent.putExtra("roomNum", roomNum);
		intent.putExtra("userAccount", userAccount);
		intent.putExtra("roomId", roomId);
		intent.putExtra("guestId", guestId);
		intent.putExtra("userId", userid);
		intent.putExtra("userAvatar", avatar);
		intent.putExtra("userName", name);
		intent.putExtra("isFollow", isFollow);
		intent.putExtra("image", image);
		intent.putExtra("windowsStatus", windowsStatus);
		// Starting an activity from a context that is not an Activity fails unless
		// FLAG_ACTIVITY_NEW_TASK is set.
		if (!(context instanceof android.app.Activity)) {
			// a notification opens the room from the push receiver's context
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with AppManager here and removed in onDestroy.
		AppManager.get().addActivity(this);

		// Must exist before any API call below, because those calls show and dismiss it.
		loading = new DialogLoading(this);

		// The header shows the host's avatar and name from the extras, plus the room number that
		// initParam stored in MySelfInfo, so initParam has to have run before this point.
		updateLiveInfo(userAvatar, userName, MySelfInfo.getInstance().getMyRoomNum() + "");
		updateHostFollowInfo(isFollow);
		updateReceivedGold(receivedGold + "");

		// These action strings must match the branches in the receiver; an action added here
		// without a branch is received and then ignored.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_jpush_receiver");
		filter.addAction("action_connect_mic_invite");
		filter.addAction("action_connect_mic_invite_other");
		filter.addAction("action_choose_song");
		filter.addAction("action_del_follow");
		// From API 33 a receiver can be registered as not exported, which keeps other apps'
		// broadcasts out. Apps targeting API 34 must pass a flag. Below 33 the app's signature
		// permission does the same.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, AppConstants.APP_BROADCAST_PERMISSION, null);
		}

		// The host subscribes to room and anchor push tags, while a viewer subscribes only to the
		// room tag, loads the red-packet state and builds the gift dialog; for roomId 42 the room
		// tag is "live_roomId_42".
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			Set<String> tags = new HashSet<>();
			tags.add("live_roomId_" + roomId);
			tags.add("live_anchorId_" + userId);
			JPushUtil.get().setTags(tags);
		} else if (MySelfInfo.getInstance().getIdStatus() == 0) {
			Set<String> tags = new HashSet<>();
			tags.add("live_roomId_" + roomId);
			JPushUtil.get().setTags(tags);
			getRedPacketListData();

			// Created only for viewers; onGiftClick reuses this one instance.
			getGiftDialog2 = new GetGiftDialog2(this, roomId);
		}
	}


	@Override
	protected void initParam() {
		// Missing extras fall back to 0, false or null, so a bad launch gives roomId 0 rather than
		// an exception.
		Intent intent = getIntent();
		roomId = intent.getLongExtra("roomId", 0);
		guestId = intent.getLongExtra("guestId", 0);
		userId = intent.getLongExtra("userId", 0);
		userAvatar = intent.getStringExtra("userAvatar");
		userName = intent.getStringExtra("userName");
		isFollow = intent.getIntExtra("isFollow", 0);
		image = intent.getStringExtra("image");
		windowsStatus = intent.getIntExtra("windowsStatus", 0);

		// The user's own account comes from Hawk storage, and the default is used when none was
		// saved.
		MySelfInfo.getInstance().setId(Hawk.get("live_account", ""));

		boolean isHost = intent.getBooleanExtra("host", false);
		// The host flag sets the id status that every later branch in this class tests: 1 for the
		// host and 0 for a viewer.
		if (isHost) {
			MySelfInfo.getInstance().setIdStatus(1);
			MySelfInfo.getInstance().setJoinRoomWay(true);
		} else {
			MySelfInfo.getInstance().setIdStatus(0);
			MySelfInfo.getInstance().setJoinRoomWay(false);
		}

		// The same room number goes into both CurLiveInfo and MySelfInfo, because the base class
		// and onCreate each read one of them.
		int roomNum = intent.getIntExtra("roomNum", 0);
		CurLiveInfo.setRoomNum(roomNum);
		MySelfInfo.getInstance().setMyRoomNum(roomNum);
		String userAccount = intent.getStringExtra("userAccount");
		LogUtil.e(TAG, userAccount);
		CurLiveInfo.setHostID(userAccount);
		LogUtil.e(TAG, CurLiveInfo.getHostID());
	}

	@Override
	protected void onDestroy() {
		AppManager.get().removeActivity(this);

		// Each timer is null-checked because it exists only after a successful room entry.
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
		}

		if (guestTimer != null) {
			guestTimer.cancel();
		}

		if (favorTimer != null) {
			favorTimer.cancel();
		}

		// Pairs with the registration in onCreate; the push tags set there are cleared as well, so
		// this device stops getting this room's pushes.
		unregisterReceiver(receiver);
		JPushUtil.get().clearTags();

		super.onDestroy();
	}

	@Override
	public void enterRoomComplete(int id_status, boolean succ) {
		//加入房间成功后开启心跳计时器
		super.enterRoomComplete(id_status, succ);
		// The host heartbeats every 10 s after a 1 s delay, and a viewer every 60 s after first
		// requesting room info, which supplies guestId. Timer(true) runs on a daemon thread, so
		// the timers do not keep the process alive.
		if (succ) {
			heartBeatTimer = new Timer(true);
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				heartBeatTimer.schedule(new LiveHeartBeatTask(), 1 * 1000, 10 * 1000);
			} else if (MySelfInfo.getInstance().getIdStatus() == 0) {
				getLiveRoomInfo();
				heartBeatTimer.schedule(new LiveHeartBeatTask(), 1 * 1000, 60 * 1000);
			}

			// Refreshes the guest list every 60 s, on top of the refreshes triggered by memberJoin
			// and getLiveRoomInfo.
			guestTimer = new Timer(true);
			guestTimer.schedule(new LiveGuestTask(), 1 * 1000, 60 * 1000);

			favorTimer = new Timer(true);
			favorTimer.schedule(new FavorTask(), 1 * 1000, 1 * 1000);//间隔1s的频率价格心心
		}

	}

	@Override
	public void quiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveInfoJson) {
		// For the host: a pushed room close shows a dialog that finishes the activity, a pushed
		// ban only broadcasts the app-exit action, and a normal exit refreshes guests and closes
		// the room on the server. Viewers take a similar three-way branch.
		super.quiteRoomComplete(id_status, succ, liveInfoJson);
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (isPushCloseRoom) {
				HintDialog dialog = new HintDialog(this, getString(R.string.close_room), new String[]{getString(R.string.queding)});
				dialog.setCallback(new HintDialog.Callback() {
					@Override
					public void callback() {
						finish();
					}

					@Override
					public void cancel() {

					}
				});
				dialog.show();
			} else if (isPushHostKick) {
				showMessage(getString(R.string.has_be_fenhao));

				Intent intent = new Intent("bd_live_main_exit_app");
				sendBroadcast(intent);
			} else {
				getLiveGuests();
				closeLive();
			}
		} else if (MySelfInfo.getInstance().getIdStatus() == 0) {
			// A viewer who left on their own finishes at once; otherwise a closing screen is shown
			// or the app-exit broadcast is sent.
			if (isMemberExit()) {
				finish();
			} else if (isPushStopAccountGuest) {
				showMessage(getString(R.string.has_be_fenhao));
				Intent intent = new Intent("bd_live_main_exit_app");
				sendBroadcast(intent);
			} else {
				// Later checks overwrite earlier ones: with both the close-room and kick flags
				// set, the kick text wins, and with no flag set the content stays null.
				String closeContent = null;

				if (isPushCloseRoom) {
					closeContent = getString(R.string.close_room);
				}

				if (isPushHostKick) {
					closeContent = getString(R.string.zhubo_be_feng);
				}

				if (isPushKickGuest) {
					closeContent = getString(R.string.be_kick);
				}

				showMemberCloseLive(closeContent);
			}
		}
	}

	@Override
	public void memberJoin(String id, String name) {
		super.memberJoin(id, name);
		// Refreshes the guest list as soon as someone joins instead of waiting up to 60 s for the
		// timer.
		getLiveGuests();
	}

	@Override
	public void showRemindGoodsDialog() {
		super.showRemindGoodsDialog();
		// Built once with the host's id and reused on later calls.
		if (goodsDialog == null) {
			goodsDialog = new RemindGoodsDialog(this, userId);
			LogUtil.e("asfdsdf", userId);
		}
		goodsDialog.show();
	}

	/**
	 * broadCast
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Push types 1 and 2 light the red-packet indicator (type 2 only for the host). Types
			// 3, 4, 7, 9 and 10 start an exit, type 5 posts text and type 8 sends a mute command;
			// any other type is ignored.
			if (CheckUtil.checkEquels("action_jpush_receiver", action)) {
				JPushReceiverDto dto = (JPushReceiverDto) intent.getSerializableExtra("JPushReceiverDto");
				if (dto != null) {
					switch (dto.getType()) {
						case 1:
							//推送红包
							updateRedPacketComing(true);
							break;
						case 2:
							if (MySelfInfo.getInstance().getIdStatus() == 1) {
								updateRedPacketComing(true);
							}
							break;
						case 3:
							//通知用户 房间关闭
							isPushCloseRoom = true;
							if (MySelfInfo.getInstance().getIdStatus() == 1) {
								// The host leaves 1 s later on the main thread through a Handler,
								// while a viewer leaves immediately.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										hostExitLive();
									}
								}, 1000);
							} else if (MySelfInfo.getInstance().getIdStatus() == 0) {
								memberExitLive();
							}
							break;
						case 4:
							//通知用户收到主播的封号 该用户被分号
							isPushHostKick = true;
							if (MySelfInfo.getInstance().getIdStatus() == 1) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										hostExitLive();
									}
								}, 1000);
							} else if (MySelfInfo.getInstance().getIdStatus() == 0) {
								memberExitLive();
							}
							break;
						case 5:
							String content = dto.getContent();
							// Shows the pushed text in the message list under the user's own id,
							// as type 7, the same type used for room notices.
							refreshTextListView(MySelfInfo.getInstance().getId(), content, 7);
							break;
						case 7:
							//用户被踢出房间
							sendKickOutCmd(Hawk.get("nickname", "") + "已被踢出房间");
							// The kick command is sent before leaving, and the flag is set before
							// memberExitLive so that the closing screen shows the kick message.
							isPushKickGuest = true;
							memberExitLive();
							break;
						case 8:
							//用户被禁言
							sendShutUpCmd(Hawk.get("nickname", "") + "已被禁言");
							break;
						case 9:
							//直播关闭 会员被封号
							isPushStopAccountGuest = true;
							memberExitLive();
							break;
						case 10:
							// Leaves without setting any flag, so a viewer ends up in
							// showMemberCloseLive with null content.
							memberExitLive();
							break;
					}
				}
			} else if (CheckUtil.checkEquels("action_connect_mic_invite", action)) {
				String account = intent.getStringExtra("account");
				String userName = intent.getStringExtra("userName");
				// Stores the invited user so that a later close-mic dialog can name them and drop
				// their account.
				micConnAccount = account;
				micConnUserName = userName;
				sendInviteMessage(account);
			} else if (CheckUtil.checkEquels("action_connect_mic_invite_other", action)) {
				String account = intent.getStringExtra("account");
				String userName = intent.getStringExtra("userName");
				String curAccount = intent.getStringExtra("curAccount");
				micConnAccount = account;
				micConnUserName = userName;
				// The current mic user is dropped before the new user is invited.
				downMemberVideo(curAccount);
				sendInviteMessage(account);
			} else if (CheckUtil.checkEquels("action_choose_song", action)) {
				GuestSongDto dto = (GuestSongDto) intent.getSerializableExtra("GuestSongDto");
				// The chosen song is sent to the room as a JSON command.
				sendSongCmd(JsonUtil.toJson(dto));
			} else if (CheckUtil.checkEquels("action_del_follow", action)) {
				//取消关注
				long userId = intent.getLongExtra("userId", 0);
				// The local userId hides the field, hence the qualified name; only a viewer who
				// currently follows this host switches to not following.
				if (MySelfInfo.getInstance().getIdStatus() == 0 && isFollow == 1 && userId == BizLiveActivity.this.userId) {
					isFollow = 2;
					updateHostFollowInfo(isFollow);
				}
			}
		}
	};

	/**
	 * Runs on the timer thread and checks the id status on every tick, choosing between the host
	 * and viewer heartbeat.
	 */
	private class LiveHeartBeatTask extends TimerTask {
		@Override
		public void run() {
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				LogUtil.e(TAG, "HOST heart beat");
				anchorHeartbeat();
			} else if (MySelfInfo.getInstance().getIdStatus() == 0) {
				LogUtil.e(TAG, "MEMBER heart beat");
				guestHeartbeat();
			}
		}
	}

	private class LiveGuestTask extends TimerTask {
		@Override
		public void run() {
			//间隔一分钟获取游客列表
			getLiveGuests();
		}
	}

	private class FavorTask extends TimerTask {
		@Override
		public void run() {
			// The timer thread cannot touch views, so the favor animation is posted to the UI
			// thread and skipped while favors are hidden.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isHideFavor()) {
						onAddFavor();
					}
				}
			});
		}
	}

	/**
	 * For the host, guestId comes only from the navToLive extra, so a host launched with guestId 0
	 * sends no heartbeat. Results are ignored either way.
	 */
	private void anchorHeartbeat() {
		//主播请求心跳接口
		if (guestId != 0)
			liveApi.anchorHeartbeat(roomId, guestId).enqueue(new CallBack<EmptyDto>() {
				@Override
				public void success(EmptyDto response) {
				}

				@Override
				public void fail(int code, String message) {

				}
			});
	}

	/**
	 * Called by the timer and once directly from getLiveRoomInfo; it does nothing until guestId is
	 * known.
	 */
	private void guestHeartbeat() {
		//游客请求心跳接口
		if (guestId != 0)
			liveApi.guestHeartbeat(guestId).enqueue(new CallBack<EmptyDto>() {
				@Override
				public void success(EmptyDto response) {

				}

				@Override
				public void fail(int code, String message) {

				}
			});
	}

	private void closeLive() {
		//主动关闭房间
		loading.show();
		// On success the host's closing screen shows the people count and the gold received. On
		// failure the message is shown, and the activity finishes only when that message contains
		// the zhibo_not_exit text.
		liveApi.closeLive(roomId).enqueue(new CallBack<CloseLiveDto>() {
			@Override
			public void success(CloseLiveDto response) {
				loading.dismiss();

				showHostCloseLive(response.getPeople() + "", response.getGold());
			}

			@Override
			public void fail(int code, String message) {
				loading.dismiss();
				showMessage(message);
				if (message.contains(getString(R.string.zhibo_not_exit))) {
					finish();
				}
			}
		});
	}

	private void getLiveGuests() {
		//刷新当前房间游客（观众列表）
		liveApi.getLiveGuests(roomId).enqueue(new CallBack<LiveGuestsDto>() {
			@Override
			public void success(LiveGuestsDto response) {
				//去掉主播本人
				Iterator<LiveGuestsDto.AppliveGuestsBean> iterator = response.getGuests().iterator();
				while (iterator.hasNext()) {
					LiveGuestsDto.AppliveGuestsBean bean = iterator.next();
					if (CheckUtil.checkEquels(bean.getUserId(), userId)) {
						iterator.remove();
					}
				}

				// Every guest refresh also resets the received-gold display to the server total.
				updateReceivedGold(response.getTotalgold() + "");
				updateMemberList(response.getPeopleTotal(), new LiveGuestAdapter(response.getGuests(), onAvatarClick));
			}

			@Override
			public void fail(int code, String message) {

			}
		});
	}

	@Override
	protected void onGoldDetailClick() {
		//打开送礼排行榜
		LiveFansGivingActivity.open(BizLiveActivity.this, roomId, userId);
	}

	@Override
	protected void onLikeHostClick() {
		//关注主播
		LogUtil.e("sdfad", "关注");
		// Follows only from the not-followed state (2); with 1 or any other value the click does
		// nothing.
		if (isFollow == 2) {
			loading.show();
			mineApi.followUser(userId).enqueue(new CallBack<EmptyDto>() {
				@Override
				public void success(EmptyDto response) {
					loading.dismiss();
					showMessage(getString(R.string.concern_success));
					isFollow = 1;
					updateHostFollowInfo(isFollow);
				}

				@Override
				public void fail(int code, String message) {
					loading.dismiss();
					showMessage(message);
				}
			});
		}
	}

	@Override
	protected void onBlackListClick() {
		//黑名单设置 只有主播动能开启黑名单
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			// The blacklist and the mute list share one screen, opened with mode 2 here and mode 1
			// in onShutUpClick, and only for the host.
			LiveBlackListActivity.openActivity(BizLiveActivity.this, 2, roomId);
		}
	}

	@Override
	protected void onShutUpClick() {
		//禁言设置
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			LiveBlackListActivity.openActivity(BizLiveActivity.this, 1, roomId);
		}
	}

	@Override
	protected void onRedPacketClick() {
		//红包
		int type = 0;
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			type = 1;
		} else if (MySelfInfo.getInstance().getIdStatus() == 0) {
			type = 2;
		}
		LiveRedPacketActivity.openActivity(BizLiveActivity.this, type, roomId, userId, userAvatar, userName);
	}

	@Override
	protected void onMusicClick() {
		//点歌
		ChooseSongActivity.open(BizLiveActivity.this, roomId, userId);
	}


	@Override
	protected void onGiftClick() {
		//打开送礼物对话框
		getGiftDialog2.setOnClickCallbackListener(new GetGiftDialog2.OnClickCallbackListener() {
			@Override
			public void onRecharge() {
				AccountPayActivity.open(BizLiveActivity.this);
			}

			@Override
			public void onSendGiftSuccess(LiveGifDto.AppLiveGifsBean gifsBean) {
				sendGiftCmd(JsonUtil.toJson(gifsBean));
			}

			@Override
			public void onNoMoney() {
				// The second button confirms and opens the payment screen; the cancel button does
				// nothing.
				HintDialog hintDialog = new HintDialog(BizLiveActivity.this, getString(R.string.to_recharge), new String[]{getString(R.string.cancle), getString(R.string.queding)});
				hintDialog.setCallback(new HintDialog.Callback() {
					@Override
					public void callback() {
						AccountPayActivity.open(BizLiveActivity.this);
					}

					@Override
					public void cancel() {

					}
				});
				hintDialog.show();
			}
		});
		getGiftDialog2.show();
	}

	@Override
	protected void onPrivateMessageClick() {
		PrivateMessageDialog dialog = new PrivateMessageDialog(this);
		dialog.show();
	}

	@Override
	protected void onRedPacketComingClick() {
		//接收红包
		LiveRedPacketDialog dialog = new LiveRedPacketDialog(this, roomId);
		dialog.show();
	}

	@Override
	protected void onConnectMemberClick() {
		//主播与会员连麦
		ConnectMicActivity.open(BizLiveActivity.this, 10000, roomId, userId, getTimeOutInviteTime());
	}

	@Override
	protected void onConnectHostClick() {
		//主播与主播连麦
		ConnectMicActivity.open(BizLiveActivity.this, 20000, roomId, userId, 0);
	}

	@Override
	protected void onHostHeadContentClick() {
		//显示主播的个人信息
		loading.show();
		// The host's own card always uses dialog type 1, whatever the viewer's status.
		liveApi.getMiniCard(roomId, userId).enqueue(new CallBack<MiniCardDto>() {
			@Override
			public void success(MiniCardDto response) {
				loading.dismiss();
				MiniCardDialog miniCardDialog = new MiniCardDialog(BizLiveActivity.this, roomId, userId, 1, response);
				miniCardDialog.setOnPrivateMessageClick(new MiniCardDialog.OnPrivateMessageClick() {
					@Override
					public void onPrivateMessageClick(String account) {
						if (CheckUtil.isNull(account)) {
							showMessage(getString(R.string.invaild_account));
						} else {
							PrivateMessageDialog dialog = new PrivateMessageDialog(BizLiveActivity.this, account);
							dialog.show();
						}
					}
				});
				miniCardDialog.show();
			}

			@Override
			public void fail(int code, String message) {
				loading.dismiss();
				Toast.makeText(BizLiveActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showInviteDialog() {
		//显示会员连麦对话框
		MemberMicWaitDialog dialog = new MemberMicWaitDialog(BizLiveActivity.this);
		// The viewer's choice goes to the base class, which accepts or refuses the host's mic
		// invite.
		dialog.setCallback(new MemberMicWaitDialog.Callback() {
			@Override
			public void callback(boolean agree) {
				if (agree) {
					agreeMicInvite();
				} else {
					refuseMicInvite();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void memberAgreeMicInvite() {
		super.memberAgreeMicInvite();
		showMessage(getString(R.string.agree_lianmai));
	}

	@Override
	public void memberRefuseMicInvite() {
		// Its single button goes back to the mic-connection list, this time with a timeout of 0.
		HintDialog dialog = new HintDialog(this, getString(R.string.refuse_lianmai), new String[]{getString(R.string.return_list)});
		dialog.setCallback(new HintDialog.Callback() {
			@Override
			public void callback() {
				ConnectMicActivity.open(BizLiveActivity.this, 10000, roomId, userId, 0);
			}

			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}

	private void addLike() {
		//给（主播）点赞
		liveApi.addLike(userId, roomId).enqueue(new CallBack<EmptyDto>() {
			@Override
			public void success(EmptyDto response) {
				showMessage(getString(R.string.has_dianzan));
			}

			@Override
			public void fail(int code, String message) {
				//点赞次数过多
				if (code == 5000727) {
					showMessage(getString(R.string.dianzan_limit));
				}
			}
		});
	}

	@Override
	protected void onFavorLayoutClick() {
		//点赞
		if (MySelfInfo.getInstance().getIdStatus() == 0) {
			addLike();
		}
	}

	@Override
	public void inputMsgDialog() {
		if (dialog == null) {
			dialog = new MyInputMsgDialog(this);
		}
		dialog.show();

		// The listener is set after every show, which replaces it on the reused dialog.
		dialog.setOnTextSendListener(new MyInputMsgDialog.OnTextSendListener() {
			@Override
			public void onTextSend(String msg) {
				onCommendTextSend(msg);
			}
		});
	}

	@Override
	protected void onCommendTextSend(String msg) {
		//发送评论
		loading.show();
		// What the room sees is the server's filtered content, not the raw msg. With blockContent
		// "a,b" the toast reads comment_include + “a”“b” + mingan_content.
		liveApi.sendLiveComment(roomId, msg).enqueue(new CallBack<FilterCommentDto>() {
			@Override
			public void success(FilterCommentDto response) {
				loading.dismiss();
				inputDialogSendText(response.getContent());
				//获取被屏蔽的字符串信息
				if (!CheckUtil.isNull(response.getBlockContent())) {
					String message = getString(R.string.comment_include);
					String[] contens = response.getBlockContent().split(",");
					for (String item : contens) {
						message += "“" + item + "”";
					}
					message += getString(R.string.mingan_content);
					showMessage(message);
				}
			}

			@Override
			public void fail(int code, String message) {
				loading.dismiss();
				showMessage(message);
			}
		});
	}

	/**
	 * 获取直播间信息
	 */
	private void getLiveRoomInfo() {
		// Called only for viewers, right after entering the room. The response sets the goods
		// button, guestId, the room notice, the follow state and the gold, then sends one
		// heartbeat and a guest refresh at once instead of waiting for the timers.
		liveApi.getLiveRoomInfo(roomId).enqueue(new CallBack<LiveRoomInfoDto>() {
			@Override
			public void success(LiveRoomInfoDto response) {
				// Only windowsStatus 1 shows the goods button; any other value hides it.
				if (response.getWindowsStatus() == 1) {
					showRemindGoodsBtn(true);
				} else {
					showRemindGoodsBtn(false);
				}

				guestId = response.getGuestId();

				if (!CheckUtil.isNull(response.getRoomMes())) {
					refreshTextListView(MySelfInfo.getInstance().getId(), response.getRoomMes(), 7);
				}
				LogUtil.e(TAG, "MEMBER heart beat");
				isFollow = response.getIsFollow();
				updateReceivedGold(response.getGold() + "");
				updateHostFollowInfo(response.getIsFollow());
				guestHeartbeat();
				getLiveGuests();
			}

			@Override
			public void fail(int code, String message) {

			}
		});
	}

	@Override
	protected void onShareDialog() {
		//分享的对话框
		getShareUrl(null);
	}

	@Override
	protected void onShareWeChatMoment() {
		//分享到朋友圈
		getShareUrl(ShareType.WechatMoment);
	}

	@Override
	protected void onShareQQ() {
		//分享给QQ
		getShareUrl(ShareType.QQ);
	}

	@Override
	protected void onShareWeChat() {
		//分享到微信
		getShareUrl(ShareType.Wechat);
	}

	@Override
	protected void onShareSina() {
		//分享到微博
		getShareUrl(ShareType.Sina);
	}

	@Override
	protected void onCameraScreenShot() {
		//直播截图
		if (Build.VERSION.SDK_INT >= 21) {

			MediaProjectionManager projectionManager =
					(MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			Intent captureIntent = projectionManager.createScreenCaptureIntent();
			startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION);

		} else {
			showMessage(getString(R.string.jieping_gongneng));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with non-null data goes on, so a cancelled capture prompt does nothing.
		// The image is written to a cache path and shown with the host's name once capture
		// finishes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_MEDIA_PROJECTION:
					if (data != null) {
						//直播截图成功
						final String fname = SdCardUtil.getCacheTempImage(this);
						ScreenShotUtil util = new ScreenShotUtil(this, data);
						util.startScreenShot(fname, new ScreenShotUtil.OnShotListener() {
							@Override
							public void onFinish() {
								ScreenShotDialog dialog = new ScreenShotDialog(BizLiveActivity.this, fname, userName);
								dialog.show();
							}
						});
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onCloseConnectMic() {
		//主播关闭连麦
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			HintDialog dialog = new HintDialog(BizLiveActivity.this, getString(R.string.queding_duankai) + micConnUserName + getString(R.string.lianxian), new String[]{getString(R.string.cancle), getString(R.string.queding)});
			dialog.setCallback(new HintDialog.Callback() {
				@Override
				public void callback() {
					downMemberVideo(micConnAccount);
				}

				@Override
				public void cancel() {

				}
			});
			dialog.show();
		} else if (MySelfInfo.getInstance().getIdStatus() == 2) {
			HintDialog dialog = new HintDialog(BizLiveActivity.this, getString(R.string.duankai_lianxian), new String[]{getString(R.string.cancle), getString(R.string.queding)});
			dialog.setCallback(new HintDialog.Callback() {
				@Override
				public void callback() {
					downMemberVideo(MySelfInfo.getInstance().getId());
				}

				@Override
				public void cancel() {

				}
			});
			dialog.show();
		}
	}

	@Override
	protected void onConnectMicTimeout(String account) {
	}

	@Override
	protected void openExitDialog(final boolean isHost) {
		// Confirming starts the host or viewer exit; the rest of the cleanup continues in
		// quiteRoomComplete.
		HintDialog hintDialog = new HintDialog(this, getString(R.string.exit_zhibo), new String[]{getString(R.string.cancle), getString(R.string.queding)});
		hintDialog.setCallback(new HintDialog.Callback() {
			@Override
			public void callback() {
				if (isHost) {
					hostExitLive();
				} else {
					memberExitLive();
				}
			}

			@Override
			public void cancel() {

			}
		});
		hintDialog.show();
	}

	@Override
	protected void parseCusText(int cmd, String param, String id) {
		// Commands 3002 and 3003 both post text as type 7. 3000 carries a gift as JSON, and 3001
		// carries a song order whose totalGold updates the display. Any other command is ignored.
		if (cmd == 3002) {
			refreshTextListView(id, param, 7);
		} else if (cmd == 3003) {
			refreshTextListView(id, param, 7);
		} else if (cmd == 3000) {
			LiveGifDto.AppLiveGifsBean gifsBean = JsonUtil.fromJson(param, LiveGifDto.AppLiveGifsBean.class);
			LogUtil.e("ASdfdasf", "收到礼物信息" + param);
			if (gifsBean != null) {
				// A gift with an effects image is queued for SVGA playback. Otherwise it is shown
				// as a gift banner with group 30 when continuous, 1 when not, and sort number 11.
				if (!CheckUtil.isNull(gifsBean.getEffectsImage())) {
					movieEffect.add(gifsBean.getEffectsImage());
					setSVGAParser();
				} else {
					GiftBean bean = new GiftBean();
					if (gifsBean.getIsContinue() == 1) {
						bean.setGroup(30);
					} else {
						bean.setGroup(1);
					}
					bean.setSortNum(11);
					bean.setGiftImage(gifsBean.getImage());
					bean.setGiftName("送了" + gifsBean.getName());
					bean.setUserName(gifsBean.getSendName());
					bean.setUserAvatar(gifsBean.getSendAvart());
					showGiftRoot(bean);
				}

				LogUtil.e("sadfdf", JsonUtil.toJson(gifsBean));
				// Runs for both gift kinds, so the gold display follows the total sent with each
				// gift.
				updateReceivedGold(gifsBean.getTotalGold());
			}
		} else if (cmd == 3001) {
			GuestSongDto dto = JsonUtil.fromJson(param, GuestSongDto.class);
			if (dto != null) {
				long totalGold = StringUtil.toLong(dto.getTotalGold());
				updateReceivedGold(totalGold + "");
			}
		}
	}

	@Override
	protected void onLiveMemberVideoClick(boolean isMemberStop) {
		// Stopping is refused until getRecordTime reaches 2. A new recording is named after the
		// user id and current millis, e.g. "fsb_u1_123456789".
		if (isMemberStop) {
			if (getRecordTime() < 2) {
				showMessage(getString(R.string.at_least_2));
			} else {
				stopRecord();
			}
		} else {
			String fname = "fsb_" + ILiveLoginManager.getInstance().getMyUserId() + "_" + System.currentTimeMillis();
			startRecord(fname);
		}
	}

	@Override
	public void stopRecordCallback(boolean isSucc, List<String> videoIds) {
		super.stopRecordCallback(isSucc, videoIds);
		if (isSucc) {

			LogUtil.e(TAG, JsonUtil.toJson(videoIds));

			// Only the first video id is used; its playback data is fetched and opened in
			// CharacterActivity.
			if (videoIds.size() > 0) {
				getVideoByVid(videoIds.get(0));
			}
		}
	}

	private void getShareUrl(final ShareType shareType) {
		//获取分享的内容
		liveApi.getShareUrl(roomId).enqueue(new CallBack<String>() {
			@Override
			public void success(String response) {
				String title = getString(R.string.see_zhibo_to);
				String content = title + userName + getString(R.string.is_zhibo);
				String sinaContent = userName + getString(R.string.weiguan_zhibo);
				String image = BizLiveActivity.this.image;
				String url = "http://live-share.example/";
				if (shareType == null) {
					ShareSdkUtil.showShareDialog(BizLiveActivity.this, title, content, sinaContent, image, url, null, false);
				} else {
					switch (shareType) {
						case QQ:
							ShareSdkUtil.share(ShareType.QQ, title, content, image, url, null, false);
							break;
						case Sina:
							ShareSdkUtil.share(ShareType.Sina, "", sinaContent, image, url, null, false);
							break;
						case Wechat:
							ShareSdkUtil.share(ShareType.Wechat, title, content, image, url, null, false);
							break;
						case WechatMoment:
							ShareSdkUtil.share(ShareType.WechatMoment, title, content, image, url, null, false);
							break;
					}
				}
			}

			@Override
			public void fail(int code, String message) {
				showMessage(message);
			}
		});
	}

	@Override
	protected void onCloseRecordLayout(boolean isRecord) {
		if (isRecord) {
			HintDialog dialog = new HintDialog(this, getString(R.string.exit_record), new String[]{getString(R.string.cancle), getString(R.string.queding)});
			dialog.setCallback(new HintDialog.Callback() {
				@Override
				public void callback() {
					stopRecord();
					closeRecordLayout();
				}

				@Override
				public void cancel() {

				}
			});
			dialog.show();
		} else {
			closeRecordLayout();
		}
	}

	private void getVideoByVid(String vid) {
		loading.show();
		liveApi.getVideoByVid(vid).enqueue(new CallBack<List<GetVideoDto>>() {
			@Override
			public void success(List<GetVideoDto> response) {
				loading.dismiss();
				// An empty result, or a first video with no play set, ends quietly after the
				// loading dialog is dismissed.
				if (response == null || response.isEmpty()) {
					return;
				}
				GetVideoDto videoDto = response.get(0);
				if (videoDto.getPlaySet() == null || videoDto.getPlaySet().isEmpty()) {
					return;
				}
				Bundle bundle = new Bundle();
				// The player gets the first play URL, type 4, the duration converted to an int,
				// and the room image as the cover.
				bundle.putString("path", videoDto.getPlaySet().get(0).getUrl());
				bundle.putInt("type", 4);
				bundle.putInt("video_length", StringUtil.toInt(videoDto.getDuration()));
				bundle.putString("video_image", image);
				Intent intent = new Intent(BizLiveActivity.this, CharacterActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void fail(int code, String message) {
				loading.dismiss();
				showMessage(message);
			}
		});
	}

	/**
	 * Safe to call from timer threads and callbacks because it posts to the UI thread; one Toast
	 * is reused, so a new message replaces the one on screen.
	 */
	private void showMessage(final Object message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(BizLiveActivity.this, "" + message, Toast.LENGTH_SHORT);
				} else {
					mToast.setText("" + message);
					mToast.setDuration(Toast.LENGTH_SHORT);
				}
				mToast.show();
			}
		});
	}

	private void getRedPacketListData() {
		liveApi.getLiveRedPacketsList(10, 1, roomId).enqueue(new CallBack<List<LiveRedPacketsDto>>() {
			@Override
			public void success(List<LiveRedPacketsDto> response) {
				// Any returned red packet lights the incoming-packet indicator, and an empty list
				// turns it off.
				updateRedPacketComing(response.size() > 0);
			}

			@Override
			public void fail(int code, String message) {

			}
		});
	}
}
