/*
 * Builds and shows a payment confirmation screen inside a host Activity. startAppUI first compares
 * the host package with PACKAGENAME. It then reads the payPointNum value out of the order string
 * and hands it to payRelative, which picks a layout through XMLLoader and fills in its images or
 * text. Back in startAppUI, the background and both buttons are styled, the caller's listeners are
 * attached, and mainView becomes the Activity's content. mainView, the two text views and the
 * loader are instance state that payRelative writes and startAppUI then reads, so payRelative has
 * to run before the button lookups.
 */
package com.mellario.appui.ppml.v1001.sdk;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellario.appui.ppml.v1001.common.MyLogger;
import com.mellario.appui.ppml.v1001.common.XMLLoader;

/**
 * 计费server库接口
 */
public class SkyPayPluginServer {

	/**************************************************************************
	 * Fields
	 **************************************************************************/

	private final static String CLASS_NAME = "[SkyPayPluginServer]"; // For log
	private static MyLogger logger = MyLogger.getLogger(CLASS_NAME);
	/**
	 * Compared with the host Activity's package name. Any other non-null name makes startAppUI
	 * return -1 without showing anything.
	 */
	public final static String PACKAGENAME = "com.norsalio.ppml";
	/**
	 * Root of the loaded confirmation layout. Only payRelative assigns it, so a payment point that
	 * matches no branch leaves whatever an earlier call stored, or null.
	 */
	private View mainView;
	private ImageButton mCancelBtn;
	private ImageButton mConfirmBtn;
	private Activity mActivity;
	private String mOrderInfo;
	private XMLLoader loader;
	/**
	 * Set only by the branches that use the text layout. A later call with an image-based point
	 * leaves these fields holding the earlier views.
	 */
	private TextView View_buy_info=null;
	private TextView View_sky_info=null;

	/**************************************************************************
	 * Define APIs of Plug-In
	 **************************************************************************/
	
	/**
	 * Functions: 显示计费确认界面
	 * @return 包名不符返回-1  正常返回 0
	 */
	public synchronized int startAppUI(Activity context, final Handler handler, String orderinfo,OnClickListener confirmBtn,OnClickListener cancelBtn) {
	    // Stays 0 on the display path and becomes -1 only when the package check fails.
	    int ret = 0;
	    
	    logger.info("start app ui");
	    mOrderInfo = orderinfo;
	    mActivity=context;
	    String packageName=mActivity.getPackageName();
	    // A null package name passes this check and is handled the same as a match.
	    if((packageName!=null)&&(!packageName.equals(PACKAGENAME))){
	    	ret=-1;
	    }
	    else{
	    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
	    //获取XMLLoader实例
		loader = XMLLoader.getInstance(context);
		// For "a=1&payPointNum=27&b=2" this keeps everything after the key, "27&b=2". The next
		// step cuts at the first ampersand, which leaves "27".
		String paypointnum=mOrderInfo.substring(mOrderInfo.indexOf("payPointNum=")+"payPointNum=".length());
		//payPointNum可能是最后一个参数，没有后续的"&"
		int paypointEnd=paypointnum.indexOf("&");
		if(paypointEnd>=0){
			paypointnum=paypointnum.substring(0, paypointEnd);
		}
		logger.info("payPointNum is "+paypointnum);
	    // Must come before the lookups below, because this call is what sets mainView for them.
	    payRelative(loader,paypointnum);
		//设置背景
		loader.setBackgroundByTag(mainView, "background");
		//设置按钮背景
		loader.setBackgroundByTag(mainView, "image_view_pay_dialog_close");
		loader.setBackgroundByTag(mainView, "image_view_pay_dialog_confirm");
		//设置监听事件，实现关闭
		mCancelBtn = (ImageButton) loader.findViewById(mainView, "image_view_pay_dialog_close");
		mCancelBtn.setOnClickListener(cancelBtn);
		//设置监听事件
		mConfirmBtn  = (ImageButton) loader.findViewById(mainView, "image_view_pay_dialog_confirm");
		mConfirmBtn.setOnClickListener(confirmBtn);
		// This is the only null check on mainView, and it runs after mainView has already been
		// passed to the loader calls above.
		if (mainView != null) {
		logger.info("set Content View");
		// Replaces the Activity's whole content with the confirmation layout.
		mActivity.setContentView(mainView);
        } else {
        logger.info("mainView = null");
        }

	    }
	    return ret;
	}
	//根据计费点加载对应的界面
	private void payRelative(XMLLoader loader,String Num) {
		// Matching uses exact string equality, so padded or differently formatted numbers fall
		// through every branch. "15" and "19" use the gift layout with an image pair. "20" to "25"
		// use the stage layout with an image pair. "16" to "18", "26" to "29" and "31" use the
		// game layout with two text lines.
		if(Num.equals("15"))
		{
			// The gift layout itself has no text set here. The title and hint images are chosen by
			// the tag names passed below.
			mainView = loader.loadXmlLayout("gift_dialog_charge_confirm", "layout");
			loader.setBackgroundByTag(mainView, "title_advanced");
			loader.setBackgroundByTag(mainView, "hint_advanced");

		}
		else if(Num.equals("19"))
		{
			mainView = loader.loadXmlLayout("gift_dialog_charge_confirm", "layout");
			loader.setBackgroundByTag(mainView, "title_brilliant");
			loader.setBackgroundByTag(mainView, "hint_brilliant");
		}
		else if(Num.equals("16"))
			{
			// Both text views are looked up in the newly loaded layout before any text is written
			// to them. The first shows the item and price, the second shows the fee collection
			// notice.
			mainView = loader.loadXmlLayout("game_dialog_charge_confirm", "layout");
				View_buy_info=(TextView)loader.findViewById(mainView, "text_view_charge_hint");
				View_sky_info=(TextView)loader.findViewById(mainView, "text_view_tel");
				View_buy_info.setText("体力不够需要消耗1颗心心本次将获得60颗心心一次收取6元信息费（不含通信费）。");
			View_sky_info.setText("信息费由合作伙伴代为收取，收费成功后运营商会发送短信到您的收件箱。客服热线: 400-0000-000 ");
			}
		else if(Num.equals("17"))
	    {
			mainView = loader.loadXmlLayout("game_dialog_charge_confirm", "layout");
			View_buy_info=(TextView)loader.findViewById(mainView, "text_view_charge_hint");
			View_sky_info=(TextView)loader.findViewById(mainView, "text_view_tel");
			View_buy_info.setText("升级技能需要消耗钻石本次将获得60颗钻石一次收取6元信息费（不含通信费）。");
			View_sky_info.setText("信息费由合作伙伴代为收取，收费成功后运营商会发送短信到您的收件箱。客服热线: 400-0000-000 ");
		}
		else if(Num.equals("18"))
	    {
			mainView = loader.loadXmlLayout("game_dialog_charge_confirm", "layout");
			View_buy_info=(TextView)loader.findViewById(mainView, "text_view_charge_hint");
			View_sky_info=(TextView)loader.findViewById(mainView, "text_view_tel");
			View_buy_info.setText("升级装备需要消耗金币本次将获得60000金币一次收取6元信息费（不含通信费）。");
			View_sky_info.setText("信息费由合作伙伴代为收取，收费成功后运营商会发送短信到您的收件箱。客服热线: 400-0000-000 ");
		}
		else if(Num.equals("20"))
	    {
	    	// Each stage branch loads the same layout and differs only in the title and hint tags
	    	// it styles.
	    	mainView = loader.loadXmlLayout("stage_dialog_charge_confirm", "layout");
	    	loader.setBackgroundByTag(mainView, "titile_comment");
	    	loader.setBackgroundByTag(mainView, "hint_comment");
	    }
		else if(Num.equals("21"))
	    {
	    	mainView = loader.loadXmlLayout("stage_dialog_charge_confirm", "layout");
	    	loader.setBackgroundByTag(mainView, "title_summer");
	    	loader.setBackgroundByTag(mainView, "hint_summer");
	    }
		else if(Num.equals("22"))
	    {
	    	mainView = loader.loadXmlLayout("stage_dialog_charge_confirm", "layout");
	    	loader.setBackgroundByTag(mainView, "title_autumn");
	    	loader.setBackgroundByTag(mainView, "hint_autumn");
	    }
		else if(Num.equals("23"))
	    {
	    	mainView = loader.loadXmlLayout("stage_dialog_charge_confirm", "layout");
	    	loader.setBackgroundByTag(mainView, "title_winter");
	    	loader.setBackgroundByTag(mainView, "hint_winter");
	    }
		else if(Num.equals("24"))
	    {
	    	mainView = loader.loadXmlLayout("stage_dialog_charge_confirm", "layout");
	    	loader.setBackgroundByTag(mainView, "title_share");
	    	loader.setBackgroundByTag(mainView, "hint_share");
	    }
		else if(Num.equals("25"))
	    {
	    	mainView = loader.loadXmlLayout("stage_dialog_charge_confirm", "layout");
	    	loader.setBackgroundByTag(mainView, "title_reborn");
	    	loader.setBackgroundByTag(mainView, "hint_reborn");
	    }
		
		else if(Num.equals("26"))
	    {
			//4元购买40钻石
			mainView = loader.loadXmlLayout("game_dialog_charge_confirm", "layout");
	    	// The promotional branches follow the same pattern as points "16" to "18"; only the
	    	// price and amount in the hint change.
	    	View_buy_info=(TextView)loader.findViewById(mainView, "text_view_charge_hint");
			View_sky_info=(TextView)loader.findViewById(mainView, "text_view_tel");
			View_buy_info.setText("限时促销期间，您仅需支付4元便可立刻获得40颗钻石！");
			View_sky_info.setText("信息费由合作伙伴代为收取，收费成功后运营商会发送短信到您的收件箱。客服热线: 400-0000-000 ");
	    }
		else if(Num.equals("27"))
	    {
			//6元购买60钻石
			mainView = loader.loadXmlLayout("game_dialog_charge_confirm", "layout");
	    	View_buy_info=(TextView)loader.findViewById(mainView, "text_view_charge_hint");
			View_sky_info=(TextView)loader.findViewById(mainView, "text_view_tel");
			View_buy_info.setText("限时促销期间，您仅需支付6元便可立刻获得60颗钻石！");
			View_sky_info.setText("信息费由合作伙伴代为收取，收费成功后运营商会发送短信到您的收件箱。客服热线: 400-0000-000 ");
	    }
		else if(Num.equals("28"))
	    {
			//8元购买80钻石
			mainView = loader.loadXmlLayout("game_dialog_charge_confirm", "layout");
	    	View_buy_info=(TextView)loader.findViewById(mainView, "text_view_charge_hint");
			View_sky_info=(TextView)loader.findViewById(mainView, "text_view_tel");
			View_buy_info.setText("限时促销期间，您仅需支付8元便可立刻获得80颗钻石！");
			View_sky_info.setText("信息费由合作伙伴代为收取，收费成功后运营商会发送短信到您的收件箱。客服热线: 400-0000-000 ");
	    }
		else if(Num.equals("29"))
	    {
			//10元购买100钻石
			mainView = loader.loadXmlLayout("game_dialog_charge_confirm", "layout");
	    	View_buy_info=(TextView)loader.findViewById(mainView, "text_view_charge_hint");
			View_sky_info=(TextView)loader.findViewById(mainView, "text_view_tel");
			View_buy_info.setText("限时促销期间，您仅需支付10元便可立刻获得100颗钻石！");
			View_sky_info.setText("信息费由合作伙伴代为收取，收费成功后运营商会发送短信到您的收件箱。客服热线: 400-0000-000 ");
	    }
		
		else if(Num.equals("31"))
	    {
			//测试支付一元
			mainView = loader.loadXmlLayout("game_dialog_charge_confirm", "layout");
	    	// Uses the same text layout as the promotional branches and shares the same
	    	// second-line notice.
	    	View_buy_info=(TextView)loader.findViewById(mainView, "text_view_charge_hint");
			View_sky_info=(TextView)loader.findViewById(mainView, "text_view_tel");
			View_buy_info.setText("测试支付，仅需1元！");
			View_sky_info.setText("信息费由合作伙伴代为收取，收费成功后运营商会发送短信到您的收件箱。客服热线: 400-0000-000 ");
	    }
	}

}
