/*
 * Forwards game calls to the Android side by writing each method's arguments into public static
 * fields and then posting a fixed message code to GamePlayerActivity.myHandler. The handler runs
 * later on its own looper thread and reads the fields then, which is why every method assigns
 * before it sends. The fields are shared by all callers, so a second call made before the handler
 * runs overwrites the first call's values. myHandler must already be set before any method is
 * called. Vibrate is the one method that acts directly instead of posting a message.
 */
package com.sdk;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.pelsaza.match.block.merge.color.GamePlayerActivity;

public class API{
	/**
	 * GameStarted, RoleCreate and RoleUpgrade all write the role fields; RoleUpgrade replaces only
	 * RoleLevel, so the other role fields keep the values from the last GameStarted or RoleCreate.
	 */
	public static String RoleID;
   	public static String RoleName; 
   	public static int RoleLevel;
   	public static String PartyName; 
   	public static int VipLevel;
   	/**
   	 * Balance and VipLevel are written by GameStarted and by all three pay methods, so the handler
   	 * sees whichever of these ran last.
   	 */
   	public static int Balance;
   	public static long  RoleCreateTime;
  	public static String GoodsName;
   	public static int GoodsNumber;
  	public static String GoodsID; 
  	public static String GoodsRegisterId;
  	public static int GoodsPrice; 
  	public static String PushInfo; 
  	public static String Describe; 
  	/**
  	 * Set only by PayHistory, as the paging arguments that message 36 reads.
  	 */
  	public static int page; 
   	public static int pageSize;
   	public static String eventID;
   	public static String extensioninfo;

   	public static String gameUid;
   	public static String accessToken;
	public static String channelOid;
	/**
	 * TokenVerify writes this flag together with gameUid, channelOid and accessToken before
	 * posting message 20.
	 */
	public static boolean sucess;

	public static String JsonData;
 
	public static int serverID;
	public static String serverName;

	/**
	 * Only PayWilful writes this; unlike the int GoodsPrice it can hold a fractional price.
	 */
	public static double TotalPrice;
	
	public static void  InitSDK() 
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(0); 
	}

	public static void  Login() 
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(1);
	}

	public static void  IsAuthention() 
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(23);
	}

	public static void  GetHost() 
	{
	 
	}

	/**
	 * Fills every role field, plus Balance and VipLevel, so that message 24 sees a complete role
	 * snapshot.
	 */
	public static void  GameStarted(String _RoleID, String _RoleName,int _RoleLevel,String _PartyName, int _Balance,int _VipLevel,long _RoleCreateTime) 
	{
        RoleID = _RoleID;
        RoleName = _RoleName;
        RoleLevel = _RoleLevel;
        PartyName = _PartyName;
        Balance = _Balance;
        VipLevel = _VipLevel;
        RoleCreateTime = _RoleCreateTime;

        GamePlayerActivity.myHandler.sendEmptyMessage(24); 
	}

	public static void  RoleCreate(String _RoleID, String _RoleName,int _RoleLevel,long _RoleCreateTime) 
	{
        RoleID = _RoleID;
        RoleName = _RoleName;
        RoleLevel = _RoleLevel;
        RoleCreateTime = _RoleCreateTime;

        GamePlayerActivity.myHandler.sendEmptyMessage(26); 
	}

	public static void  RoleUpgrade(int _RoleLevel) 
	{
        RoleLevel = _RoleLevel;

        GamePlayerActivity.myHandler.sendEmptyMessage(27); 
	}

	public static void  TokenVerify(boolean _sucess, String _gameUid, String _channelOid, String _accessToken) 
	{
		sucess = _sucess;
		gameUid = _gameUid;
		channelOid = _channelOid;
		accessToken = _accessToken;
		
		GamePlayerActivity.myHandler.sendEmptyMessage(20); 
	}

	public static void  OtherVerify(String _JsonData) 
	{
		JsonData = _JsonData;
		GamePlayerActivity.myHandler.sendEmptyMessage(22); 
	}

	public static void  ReplaceOrder() 
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(28);
	}

	public static void  EnterServer(int _serverID,String _serverName)
	{
		serverID = _serverID;
		serverName = _serverName;

		GamePlayerActivity.myHandler.sendEmptyMessage(21);
	}

	/**
	 * The full purchase form posts code 3, while the short overload below posts 34, so the handler
	 * can tell which set of goods fields is current.
	 */
	public static void  Pay (String _GoodsName,
							int _GoodsNumber,
							String _GoodsID ,
	                        String _GoodsRegisterId,
							int _GoodsPrice ,
							String _PushInfo,int _Balance,int _VipLevel,
							String _describe  ) 
	{
		GoodsName = _GoodsName;
	  	GoodsNumber = _GoodsNumber ;
		GoodsID = _GoodsID ;
		GoodsRegisterId = _GoodsRegisterId;
		GoodsPrice = _GoodsPrice ;
	    PushInfo = _PushInfo ;
		Balance = _Balance;
		VipLevel = _VipLevel;
		Describe = _describe;

		GamePlayerActivity.myHandler.sendEmptyMessage(3);

	}

	/**
	 * Writes only four fields; GoodsName, GoodsPrice and the other goods fields keep whatever an
	 * earlier nine-argument Pay stored.
	 */
	public static void Pay (String _goodsId, String _PushInfo,int _Balance,int _VipLevel) {
		GoodsID=_goodsId;
		PushInfo=_PushInfo;
		Balance=_Balance;
		VipLevel=_VipLevel;
		
		GamePlayerActivity.myHandler.sendEmptyMessage(34);
	}
	
	/**
	 * The price goes into TotalPrice, not GoodsPrice, and the call posts its own code 35.
	 */
	public static void PayWilful (String _goodsId, double _price, String _PushInfo,int _Balance,int _VipLevel) {
		GoodsID=_goodsId;
		TotalPrice=_price;
		PushInfo=_PushInfo;
		Balance=_Balance;
		VipLevel=_VipLevel;
		
		GamePlayerActivity.myHandler.sendEmptyMessage(35);
	}
	
	public static void  Exit() 
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(25);
	}
	
	public static void  Logout()
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(2);
	}

	public static void  SwitchUser() 
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(29);
	}

	public static void  WXLogin()
	{

	}

	public static void  FBLogin()
	{

	}

	public static void  QQLogin()
	{

	}
	
	public static void  GoogleLogin()
	{
		
	}
 
	public static void  ServiceCenter()
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(30);
	}

	public static void  UserCenter()
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(31);
	}

	public static void  GameCenter()
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(4);
	}

	public static void  GoodsData()
	{
		
	}
	
	public static void  PayHistory(int _page, int _pageSize)
	{
		page = _page;
		pageSize = _pageSize;
		GamePlayerActivity.myHandler.sendEmptyMessage(36);
	}
	
	public static void  PayHistoryView()
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(37);
	}
	
	public static void GameEvent(String _eventID)
	{
		eventID = _eventID;
		GamePlayerActivity.myHandler.sendEmptyMessage(38);
	}
	
	public static void  ScreenLiuHaiAdaptation()
	{
		Log.i("Unity","RequireLiuHaiPing");
		GamePlayerActivity.myHandler.sendEmptyMessage(33);
	}
	
	public static void  ReStartGame()
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(39);
	}

	public static void  CertificationInfo(String extensioninfo)
	{
		// The parameter shadows the static field, so the API. prefix is what makes this write the
		// field; without it the parameter would be assigned to itself and the handler would read a
		// stale value.
		API.extensioninfo = extensioninfo;
		GamePlayerActivity.myHandler.sendEmptyMessage(40);
	}

	public static void  CertificationIntent()
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(41);
	}

	public static void  KillGame()
	{
		GamePlayerActivity.myHandler.sendEmptyMessage(42);
	}
	
	/**
	 * Runs on the caller's thread and needs GamePlayerActivity.instance to be non-null; vibrate(5)
	 * asks for a 5 millisecond pulse.
	 */
	public static void Vibrate() {
        Vibrator vibrator = (Vibrator) GamePlayerActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(5);
    }
}
