/*
 * Runs a worker thread that drains a shared static task queue. Callers add a TaskInfo with
 * newTask, and the thread started in onCreate checks the head of the list about every 100 ms.
 * doTask picks a DataService call from the task ID and sends its result in a Message to a Handler
 * on the main looper. That handler maps the ID to an activity name and a mark. handlerTask then
 * calls refresh on that activity if it can be found. Tasks run one at a time, in insertion order,
 * and each is removed after its result is posted.
 */
package com.belnenia.yltt.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainService extends Service implements Runnable
{
	/**
	 * This queue is shared by every caller and the worker thread, so all reads and writes lock on
	 * the list itself. The head stays in the list while it runs and is removed only at the end of
	 * doTask. If the same TaskInfo is queued twice, remove takes out only the first occurrence, so
	 * it runs twice.
	 */
	public static List<TaskInfo> allTask = new ArrayList<TaskInfo>();
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();
	/**
	 * The flag is volatile so the worker thread sees the false written on the main thread by
	 * onUnbind or onDestroy. The loop then ends after its current task and sleep, which can take
	 * up to one network call plus 100 ms.
	 */
	private volatile boolean dataThreadRunning = false;
	private Thread dataThread = null;

	/**
	 * Taking the same lock the worker uses lets any thread call this while the worker is reading
	 * the head. A new task runs after all tasks already queued.
	 */
	public static void newTask(TaskInfo task)
	{
		synchronized (allTask)
		{
			allTask.add(task);
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// The flag is set before the thread starts, so the first check in run already sees true.
		dataThreadRunning = true;
		dataThread = new Thread(this);
		dataThread.start();
	}

	@Override
	public void onRebind(Intent intent)
	{
		// 重新连接
		if (dataThread != null)
		{
			dataThread.start();
		}
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// unbind是需要断开连接，以保证service不会一直开着
		dataThreadRunning = false;
		dataThread = null;
		// Returning false tells Android not to call onRebind when clients bind again.
		return false;
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		// A null binder gives binding clients no interface. Requests go in through the static
		// queue, and results come back only through the handler.
		return null;
	}

	@Override
	public void onDestroy()
	{
		// The thread is not joined, so a doTask already running still finishes and posts its
		// result after the service is destroyed.
		dataThreadRunning = false;
		dataThread = null;
		super.onDestroy();
	}

	@Override
	public void run()
	{
		while (dataThreadRunning)
		{
			try
			{
				// The lock is held only while reading the queue head, not during the network call.
				TaskInfo lastTask = null;
				synchronized (allTask)
				{
					// This only looks at the head and does not remove it. doTask runs on this same
					// thread and removes the task before the loop comes back. For example, a queue
					// of [A, B] runs A, removes A, and picks B on the next pass.
					if (allTask.size() > 0)
					{
						lastTask = allTask.get(0);
					}
				}
				if (lastTask != null)
				{
					doTask(lastTask);
				}
				try
				{
					// The sleep happens even after a task has run. Five queued tasks therefore
					// need at least 500 ms of sleeping on top of their network time.
					Thread.sleep(100);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs one task on the worker thread and sends the result in a Message whose what is the task
	 * ID, with the result in obj. An ID with no case reaches default, so obj stays null, but the
	 * message is still sent and the task is still removed.
	 */
	public void doTask(TaskInfo task)
	{
		// The message is taken from hand, so sending it delivers it to that handler on the main
		// thread.
		Message mess = hand.obtainMessage();
		// what is set before any network call, so the exception path still posts the message under
		// the right ID.
		mess.what = task.getTaskID();
		try
		{
			// Many IDs share one DataService method, such as 13 to 17, 21 and 75, which all call
			// setUserInfo. They differ only in the activity the handler sends the result to, and
			// the TaskInfo itself carries the request details.
			switch (task.getTaskID())
			{
			case 1:
				mess.obj = DataService.resetMobile(task);// 修改手机号
				break;
			case 2:
				mess.obj = DataService.userRegister(task);// 注册
				break;
			// IDs 3 and 4 make the same call. The handler has a case for 4 but none for 3, so a
			// result for ID 3 is posted and reaches no activity.
			case 3:
				mess.obj = DataService.getCode(task);
				break;
				
			case 4://发送验证码
				mess.obj = DataService.getCode(task);
				break;	
			case 5://第三方登录
				mess.obj = DataService.userLoginThird(task);
				break;	
			case 6:
				mess.obj = DataService.userLogin(task);
				break;
			case 7://得到验证码是否有效
				mess.obj = DataService.checkCode(task);
				break;	
			case 8:
				mess.obj = DataService.userSetPassWord(task);
				break;
			case 9:
				mess.obj = DataService.getDynamicSpeakStatus(task);
				break;	
			case 10:
				mess.obj = DataService.bindMobileWithoutPwd(task);
				break;	
			case 11: // 完善个人信息
				mess.obj = DataService.userSubmitInfo(task);
				break;	
			case 12:
				mess.obj = DataService.upLoadUserPic(task);//上传照片
				break;
				
			// 更改用户个人信息  同步到服务器
			case 13:
				mess.obj = DataService.setUserInfo(task);
				break;
			case 14:
				mess.obj = DataService.setUserInfo(task);
				break;
			case 15:
				mess.obj = DataService.setUserInfo(task);
				break;
			case 16:
				mess.obj = DataService.setUserInfo(task);
				break;
			case 17:
				mess.obj = DataService.setUserInfo(task);
				break;	
			case 18: // 上传头像
				mess.obj = DataService.upLoadUserPic(task);
				break;	
			case 19: // 获取用户信息
				mess.obj = DataService.getServerUserInfo(task);
				break;	
			case 20:  // 获取用户收藏文稿列表
				mess.obj = DataService.getCollectionList(task);
				break;	
			case 21:
				mess.obj = DataService.setUserInfo(task);
				break;	
			case 22:  // 保存意见反馈
				mess.obj = DataService.sendFeedback(task);
				break;
			case 25:   // 评论列表
				mess.obj = DataService.getDynamicCommentary(task);
				break;	
			case 26:
				mess.obj = DataService.getDynamicSpeakStatus(task);
				break;
			case 27:
				mess.obj = DataService.getDynamicAttentionAdd(task);
				break;
			case 30:   // 上传 照片
				mess.obj = DataService.upLoadPicInfo(task);
				break;
			case 31:
				mess.obj = DataService.upLoadPicInfo(task);
				break;
			case 32:
				mess.obj = DataService.getDynamicSpeakStatus(task);
				break;
			case 33:
				mess.obj = DataService.deleteMedyReview(task);
				break;	
			case 34:  // 修改密码
				mess.obj = DataService.setUserPassWord(task);
				break;	
			case 36:
				mess.obj = DataService.getArticleDtoList(task);
				break;
			case 37: // 获取文章详情
				mess.obj = DataService.getLearnArticleDetail(task);
				break;
			case 38:   // 获取评论列表
				mess.obj = DataService.getLearnCommentList(task);
				break;	
			case 39:   // 拉取rss文章详情
				mess.obj = DataService.getRssDetailInfo(task);
				break;	
			case 40:   // 获取rss文章分类列表 
				mess.obj = DataService.getRssTypeLists(task);
				break;	
			case 41:   // 获取rss文章列表
				mess.obj = DataService.getRssListsByType(task);
				break;	
			case 42:   // 您收藏的文稿
				mess.obj = DataService.getCollectionArticle(task);
				break;	
			case 43:
				mess.obj = DataService.getFavoriteAdd(task);
				break;	
			case 44:
				mess.obj = DataService.getRssTypeLists(task);
				break;	
			case 45:
				mess.obj = DataService.getRssListsByType(task);
				break;	
			case 46:
				mess.obj = DataService.getStudyComment(task);
				break;	
			case 47:
				mess.obj = DataService.getArticleDtoList(task);
				break;	
				
			case 49:   // 获取全部问答分类 			
				mess.obj = DataService.getQAClassList(task);
				break;	
				
			case 50:
				mess.obj = DataService.getASKDtoList(task);
				break;	
			case 51: // 获取问答详情	
				mess.obj = DataService.getAskDetail(task);
				break;	
			case 52: // 获取问答详情	
				mess.obj = DataService.getAskDetail(task);
				break;	
			case 53: // 获取关注状态	
				mess.obj = DataService.GetFollowStatus(task);
				break;
			case 54: // 获取邀请信息	
				mess.obj = DataService.getQAUserInviteList(task);
				break;	
			case 55: // 获取邀请状态	
				mess.obj = DataService.GetInviteStatus(task);
				break;	
			case 56:
				mess.obj = DataService.getAnswerStatus(task);
				break;	
			case 57:
				mess.obj = DataService.getQAQStatus(task);
				break;	
			case 58:
				mess.obj = DataService.getQaQDetail(task);
				break;	
			case 59:
				mess.obj = DataService.getAnswerAddvote(task);
				break;	
			case 60:
				mess.obj = DataService.getAddfavoriteStatus(task);
				break;	
				
			case 61: // 获取评论列表
				mess.obj = DataService.getStudyComment(task);
				break;	
			case 62:
				mess.obj = DataService.getUserAnswer(task);
				break;
			case 63:
				mess.obj = DataService.getUserQuestion(task);
				break;
			case 64:
				mess.obj = DataService.getGetHomePageinfo(task);
				break;
			case 65:
				mess.obj = DataService.getGetuserArticle(task);
				break;
			case 66: // 个人订阅	
				mess.obj = DataService.getMySubscription(task);
				break;
			case 67: // 我关注的问答	
				mess.obj = DataService.getMyFollowQuestion(task);
				break;	
			case 68: // get rss nums	
				mess.obj = DataService.getMyRssNums(task);
				break;
			case 69:
				mess.obj = DataService.sendArticleOrLink(task);
				break;	
			case 70:
				mess.obj = DataService.sendArticleOrLink(task);
				break;	
			case 71:
			// 712 makes the same call as 71, but the handler sends 712 to FollowActivity and 71 to
			// AboutMeFollowActivity.
			case 712:
				mess.obj=DataService.getmyFollowPeople(task);
				break;
			case 72:
				mess.obj=DataService.getGetHomePageinfo(task);
				break;
			case 74:
				mess.obj=DataService.accountsFollow(task);
				break;
			case 75:
				mess.obj=DataService.setUserInfo(task);
				break;
			case 76:
			// 76, 100 and 250 all upload pictures. The handler sends them to PublishActivity,
			// QAQActivity1 and QAAnswerActivity.
			case 100:
			case 250:
				mess.obj=DataService.upLoadPicInfo(task);
				break;
			case 77:
				mess.obj=DataService.getArticleDraf(task);
				break;
			case 78:
			// 978 makes the same call as 78. The handler passes msg.what as the mark, so the
			// activity can tell the two apart.
			case 978:
				mess.obj=DataService.deleteDrafArticle(task);
				break;
			case 79:
				mess.obj=DataService.getother_draft(task);
				break;
			case 80:
				mess.obj=DataService.getotherdraftcreate(task);
				break;
			case 81:
				mess.obj=DataService.createDraf(task);
				break;
			case 82:
				mess.obj=DataService.getAddfavoriteStatus(task);
				break;	
			case 83:
				mess.obj=DataService.getAddshareStatus(task);
				break;	
			case 84:
				mess.obj=DataService.getUnloginUsertoken(task);
				break;	
			case 85:
			// All three IDs fetch the same tags. Their results go to AppLoadingActivity,
			// UserLikeTagListActivity and UserDetailActivity.
			case 86:
			case 93:
				mess.obj=DataService.get_loading_art_getalltags(task);
				break;
			case 87:  // 保存用户兴趣标签
				mess.obj=DataService.art_saveusertag(task);
				break;
			case 88:
				mess.obj=DataService.accounts_accountmerge(task);
				break;
			case 89:
				mess.obj=DataService.accounts_accountmerge(task);
				break;
			case 90:  // 搜索文稿
				mess.obj=DataService.searchNews(task);
				break;
			case 91:  // 搜索问答
				mess.obj=DataService.searchQAs(task);
				break;	
			case 92:  // 搜索订阅 
				mess.obj=DataService.searchSubScriptions(task);
				break;
			case 97:
				mess.obj=DataService.getDisCoverInfos(task);
				break;
			case 98:
				mess.obj=DataService.getFAnMessageInfo(task);
				break;
			case 99:
				mess.obj=DataService.sendPost(task);
				break;
			case 101:
				mess.obj=DataService.bindMobile(task);
				break;
			case 200:
				mess.obj=DataService.upLoadUserPic(task);
				break;
			case 251: 
				mess.obj=DataService.deleteMyfArticle(task);
				break;
			// obj stays null for an ID not listed here.
			default:
				break;

			}

			// The send only queues the message on the main looper. The task is removed right
			// after, often before the handler has run.
			hand.sendMessage(mess);
			// The task is removed after its result is posted. If the call throws, a null result is
			// posted and the task is removed so later tasks can run.
			synchronized (allTask)
			{
				allTask.remove(task);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			hand.sendMessage(mess);
			synchronized (allTask)
			{
				allTask.remove(task);
			}
		}
	}

	/**
	 * Because this handler is bound to the main looper, handleMessage and each activity's refresh
	 * run on the UI thread. An ID with no case here, such as 27, 32 or 33, is dropped without
	 * notice.
	 */
	private Handler hand = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				handlerTask("UserRegAndPwdActivity", 1, msg);
				break;
			case 2:
				handlerTask("UserRegAndPwdActivity", 2, msg);
				break;
			case 4:
				handlerTask("UserRegAndPwdActivity", 4, msg);
				break;	
			case 5:
				handlerTask("UserLoginActivity", 5, msg);
				break;	
			case 6:
				handlerTask("UserLoginActivity", 6, msg);
				break;
			case 7:
				handlerTask("UserFindPassWordActivity", 7, msg);
				break;	
			case 8:
				handlerTask("UserRegAndPwdActivity", 8, msg);
				break;
			case 9:
				handlerTask("NewsMainItemSpeakCaseActivity", 9, msg);
				break;	
			case 10:
				handlerTask("UserRegAndPwdActivity", 10, msg);
				break;
			case 11:  //完善个人信息
				handlerTask("UserRegister02Activity", 11, msg);
				break;	
			case 12:  // 上传照片
				handlerTask("UserRegister02Activity", 12, msg);
				break;
				
			// 更改用户个人信息  同步到服务器
			case 13:
				handlerTask("AboutMeUserCenterActivity", 13, msg);
				break;
			case 14:
				handlerTask("UserForUpdateInfoActivity", 14, msg);
				break;
			case 15:
				handlerTask("AboutMeUserCenterActivity", 15, msg);
				break;
			case 16:
				handlerTask("AboutMeUserCenterActivity", 16, msg);
				break;
			case 17:
				handlerTask("AboutMeUserCenterActivity", 17, msg);
				break;
			case 18: // 上传头像
				handlerTask("UserDetailActivity", 18, msg);
				break;
			case 19:
				handlerTask("UserRegister03Activity", 19, msg);
				break;	
				
			case 20:  // 获取用户收藏文稿列表
				handlerTask("AboutMeCollectionActivity", 20, msg);
				break;	
			case 21:
				handlerTask("UserForUpdateInfoActivity", 21, msg);
				break;	
			case 22:  // 保存意见反馈
				handlerTask("AboutMeFeedBackActivity", 22, msg);
				break;
			case 23:
				handlerTask("MainActivity", 23, msg);
				break;
			case 24:
				handlerTask("MainActivity", 24, msg);
				break;	
				
			case 25:
				handlerTask("NewsMainItemCommentaryActivity", 25, msg);
				break;
			case 26:
				handlerTask("DynamicMainItemSpeakActivity", 26, msg);
				break;
			case 28:
				handlerTask("MainActivity", 28, msg);
				break;	
			case 29:
				handlerTask("StudySignActivity", 29, msg);
				break;
			case 30:
				handlerTask("NewsMainItemSpeakActivity", 30, msg);
				break;	
			case 31:
				handlerTask("NewsMainItemSpeakCaseActivity", 31, msg);
				break;
			case 34:  // 修改密码
				handlerTask("UserForUpdateInfoActivity", 34, msg); 
				break;
			case 35:
				handlerTask("AboutMeInvitationActivity", 35, msg);
				break;
			case 36:
				handlerTask("MainActivity", 36, msg);
				break;	
			case 37: // 获取文章详情
				handlerTask("NewsDetailActivity", 37, msg);
				break;
			case 38: // 获取评论列表
				handlerTask("NewsDetailActivity", 38, msg);
				break;	
			case 39:   // 拉取rss文章详情
				handlerTask("NewsRssDetailActivity", 39, msg);
				break;	
			case 40:   // 获取rss文章分类列表
				handlerTask("NewsDoRssActivity", 40, msg);
				break;	
			case 41:   // 获取rss文章列表
				handlerTask("NewsDoRssActivity", 41, msg);
				break;	
			case 42:   // 您收藏的文稿
				handlerTask("AboutMeCollectionActivity", 42, msg);
				break;	
			case 43:
				handlerTask("AboutMeCollectionActivity", 43, msg);
				break;	
			case 44:
				handlerTask("NewsRssListActivity", 44, msg);
				break;	
			case 45:
				handlerTask("NewsRssListActivity", 45, msg);
				break;
				
			case 46:
				handlerTask("NewsMainItemCommentaryActivity", 46, msg);
				break;	
			case 47:
				handlerTask("MainActivity", 47, msg);
				break;	
				
			case 49:  //获取全部问答分类
				handlerTask("MainActivity", 49, msg);
				break;	
				
			case 50:
				handlerTask("MainActivity", 50, msg);
				break;	
			case 51: // 获取问答详情
				handlerTask("QAQDetailActivity", 51, msg);
				break;	
			case 52:// 获取问答详情
				handlerTask("QAQDetailActivity", 52, msg);
				break;
			case 53: // 获取关注状态 
				handlerTask("QAQDetailActivity", 53, msg);
				break;
			case 54: // 获取邀请信息 
				handlerTask("QAInviteAnswerActivity", 54, msg);
				break;
			case 55: // 获取邀请状态 
				handlerTask("QAInviteAnswerActivity", 55, msg);
				break;
				
			case 56:
				handlerTask("QAAnswerActivity", 56, msg);
				break;
			case 57:
				handlerTask("QAQActivity", 57, msg);
				break;
				
			case 58:
				handlerTask("QAAnswerDetialActivity", 58, msg);
				break;	
			case 59:
				handlerTask("QAAnswerDetialActivity", 59, msg);
				break;	
				
			case 60:
				handlerTask("QAAnswerDetialActivity", 60, msg);
				break;	
				
			case 61:  // 获得评论列表
				handlerTask("VideoCommentActivity", 61, msg);
				break;	
			case 62:
				handlerTask("QAMyAnswerActivity", 62, msg);
				break;
			case 63:
				handlerTask("QAMyQActivity", 63, msg);
				break;
			case 64:
				handlerTask("MainActivity", 64, msg);
				break;
			case 65:
				handlerTask("AboutMeArticalActivity", 65, msg);
				break;
			case 66: // 个人订阅
				handlerTask("AboutMeArticalActivity", 66, msg);
				break;
			case 67: // 我关注的问答
				handlerTask("AboutMeFollowActivity", 67, msg);
				break;	
			case 68: // 我关注的rss数量
				handlerTask("PublishActivity", 68, msg);
				break;
			case 69:
				handlerTask("PublishActivity", 69, msg);
				break;
			case 70:
				handlerTask("PublishActivity", 70, msg);
				break;
			case 71:
				handlerTask("AboutMeFollowActivity", 71, msg);
				break;
		  case 72:
			  handlerTask("QAUsercenterActivity", 72, msg);
	           break;
		  case 74:
			  handlerTask("QAUsercenterActivity", 74, msg);
              break;
		  case 75:
			  handlerTask("UserDetailActivity", 75, msg);
		       break;
		  case 76:
			  handlerTask("PublishActivity", 76, msg);
			   break;
		  case 77:
			  handlerTask("AboutMeDraftActivity", 77, msg);
			   break;
		  case 78:
		  case 978:
			  // The mark passed here is msg.what, so the activity gets 78 or 978 depending on
			  // which task ran.
			  handlerTask("AboutMeDraftActivity", msg.what, msg);
			  break;
		  case 79:
			  handlerTask("AboutMeDraftActivity", 79, msg);
			  break;
		  case 80:
			  handlerTask("QAAnswerActivity", 80, msg);
				 break;
		  case 81:
			  handlerTask("PublishActivity", 81, msg);
				 break;	
		  case 82:
			  handlerTask("AboutMeCollectionActivity", 82, msg);
				 break;
		  case 83:
			  handlerTask("BaseActivity", 83, msg);
			 break;	
		  case 84:
			  handlerTask("AppLoadingActivity", 84, msg);
			 break;	
		  case 85:
			  handlerTask("AppLoadingActivity", 85, msg);
				 break;	
		  case 86:
			  handlerTask("UserLikeTagListActivity", 86, msg);
			 break;	
		  case 87:
			  handlerTask("UserLikeTagListActivity", 87, msg);
			 break;	
		  case 88:
			  handlerTask("UserLoginActivity", 88, msg);
			 break;	
		  case 89:
			  handlerTask("UserRegAndPwdActivity", 89, msg);
			 break;	
		  case 90:
			  handlerTask("SearchActivity", 90, msg);
			 break;	
		  case 91:
			  handlerTask("SearchActivity", 91, msg);
			 break;	
		  case 92:
			  handlerTask("SearchActivity", 92, msg);
			 break;	
		  case 93:
			  handlerTask("UserDetailActivity", 93, msg);
			 break;	
		  case 97:
			  handlerTask("MainActivity", 97, msg);
			 break;	
		  case 98:
			  handlerTask("AboutMeFollowActivity", 98, msg);
			 break;	
		  case 99:
			  handlerTask("QAQActivity1", 99, msg);
			 break;	
		  case 100:
			  handlerTask("QAQActivity1", 100, msg);
			 break;	
		  case 101:
			  handlerTask("UserRegAndPwdActivity", 101, msg);
			 break;	
		  case 200:
			  // ID 200 is passed on with mark 18, the same mark that ID 18 uses for
			  // UserDetailActivity. MyResumeDataActivity must therefore handle mark 18 for this
			  // upload.
			  handlerTask("MyResumeDataActivity", 18, msg);
			 break;	
		  case 250:
			  handlerTask("QAAnswerActivity", 250, msg);
			 break;	
		  case 251:
			  handlerTask("AboutMeArticalActivity", msg.what, msg);
			 break;	
		  case 712:
			  handlerTask("FollowActivity", 712, msg);
			 break;	
				
			}
		}
	};
	/**
	 * The activity is looked up by name through MyApplication. If none is found, for example after
	 * the user has left that screen, the result is dropped. The cast requires the activity found
	 * to be a BaseActivity.
	 */
	private void handlerTask(String activityName,int mark,Message msg){
		Activity ia=MyApplication.getActivityByName(activityName);
		if(ia!=null){
			((BaseActivity)ia).refresh(mark,msg.obj);
		}
	}
}
