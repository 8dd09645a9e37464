/*
 * Shows the daily sign-in screen from the SignInfo held by MaxApplication. It shows five gift
 * markers lit by the number of signed days, the day and minute totals, a tip, a balance button and
 * a claim button. onCreate binds the views, takes signInfo and calls renderSignState, which shows
 * a network message and finishes the screen when no SignInfo is present. Sign, claim, balance and
 * back actions go to listener objects built with this activity, and a SignHandler field is built
 * with it as well.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.util.AppManager;
import com.talretor.hb.wififreephone.util.LogUtil;

import alvoVan.max.net.model.bean.SignInfo;
import alvoVan.max.project.im.MaxApplication;

/**
 * 每日签到
 * 
 * 
 */
public class HBEveryDaySignActivity extends Activity
{

	// 标题栏返回按钮
	private LinearLayout titleBarLeftLayout;
	// 标题
	private TextView titleTextView;
	private TextView signButton;// 签到按钮
	private TextView gift1View;
	private TextView gift2View;
	private TextView gift3View;
	private TextView gift4View;
	private TextView gift5View;
	private TextView signTextView;
	private TextView getTextView;
	private TextView getCallsView;
	TextView tipView;
	/**
	 * Parsed from signInfo.days by renderSignState.
	 */
	private int signDays;
	SignInfo signInfo;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.every_day_sign );
		// 将Activity保存再管理器里
		AppManager.getInstance()
				.addActivity( this );

		titleTextView = (TextView) findViewById( R.id.tv_title );
		titleTextView.setText( "签到赚话费" );
		// 标题栏返回按钮
		titleBarLeftLayout = (LinearLayout) findViewById( R.id.title_bar_left_layout );
		titleBarLeftLayout
				.setOnClickListener( clickListener );

		gift1View = (TextView) findViewById( R.id.gift_1 );
		gift2View = (TextView) findViewById( R.id.gift_2 );
		gift3View = (TextView) findViewById( R.id.gift_3 );
		gift4View = (TextView) findViewById( R.id.gift_4 );
		gift5View = (TextView) findViewById( R.id.gift_5 );
		signTextView = (TextView) findViewById( R.id.sign_text );
		signButton = (TextView) findViewById( R.id.sign );
		getTextView = (TextView) findViewById( R.id.get_text );
		getCallsView = (TextView) findViewById( R.id.get_calls );
		tipView = (TextView) findViewById( R.id.tip );

		// Read once here; when it is null, renderSignState finishes the activity at once.
		signInfo = MaxApplication
				.getInstance().signInfo;
		renderSignState();

		signButton.setOnClickListener(
				new SignClickListener( this ) );

		getCallsView.setOnClickListener( new GetCallsClickListener( this ) );
	}

	void renderSignState()
	{
		if ( signInfo == null )
		{
			LogUtil.debug( "----签到信息为null。" );
			Toast.makeText( this, "亲，您的网络不给力，请检查网络无误后再试。", Toast.LENGTH_SHORT )
					.show();
			// The return stops rendering, since every later step reads signInfo.
			finish();
			return;
		}

		// days arrives as a string; a non-numeric value makes parseInt throw
		// NumberFormatException.
		signDays = Integer.parseInt(
				signInfo.days );
		// The count lights the first N markers: 3 gives gift_sign on markers 1 to 3 and
		// gift_no_sign on 4 and 5. A count outside 0 to 5 matches no case and leaves the markers
		// as they are.
		switch ( signDays )
		{
		case 0:
			gift1View
					.setBackgroundResource( R.drawable.gift_no_sign );
			gift2View
					.setBackgroundResource( R.drawable.gift_no_sign );
			gift3View
					.setBackgroundResource( R.drawable.gift_no_sign );
			gift4View
					.setBackgroundResource( R.drawable.gift_no_sign );
			gift5View
					.setBackgroundResource( R.drawable.gift_no_sign );

			break;
		case 1:

			gift1View
					.setBackgroundResource( R.drawable.gift_sign );
			gift2View
					.setBackgroundResource( R.drawable.gift_no_sign );
			gift3View
					.setBackgroundResource( R.drawable.gift_no_sign );
			gift4View
					.setBackgroundResource( R.drawable.gift_no_sign );
			gift5View
					.setBackgroundResource( R.drawable.gift_no_sign );

			break;
		case 2:

			gift1View
					.setBackgroundResource( R.drawable.gift_sign );
			gift2View
					.setBackgroundResource( R.drawable.gift_sign );
			gift3View
					.setBackgroundResource( R.drawable.gift_no_sign );
			gift4View
					.setBackgroundResource( R.drawable.gift_no_sign );
			gift5View
					.setBackgroundResource( R.drawable.gift_no_sign );

			break;
		case 3:

			gift1View
					.setBackgroundResource( R.drawable.gift_sign );
			gift2View
					.setBackgroundResource( R.drawable.gift_sign );
			gift3View
					.setBackgroundResource( R.drawable.gift_sign );
			gift4View
					.setBackgroundResource( R.drawable.gift_no_sign );
			gift5View
					.setBackgroundResource( R.drawable.gift_no_sign );

			break;
		case 4:

			gift1View
					.setBackgroundResource( R.drawable.gift_sign );
			gift2View
					.setBackgroundResource( R.drawable.gift_sign );
			gift3View
					.setBackgroundResource( R.drawable.gift_sign );
			gift4View
					.setBackgroundResource( R.drawable.gift_sign );
			gift5View
					.setBackgroundResource( R.drawable.gift_no_sign );

			break;
		case 5:
			gift1View
					.setBackgroundResource( R.drawable.gift_sign );
			gift2View
					.setBackgroundResource( R.drawable.gift_sign );
			gift3View
					.setBackgroundResource( R.drawable.gift_sign );
			gift4View
					.setBackgroundResource( R.drawable.gift_sign );
			gift5View
					.setBackgroundResource( R.drawable.gift_sign );

			break;

		}
		// The title bar's right button becomes the balance button, and a new listener is attached
		// each time this runs.
		Button rightButton = (Button) findViewById( R.id.btn_right_txt );
		rightButton.setVisibility( View.VISIBLE );
		rightButton.setText( "余额" );

		rightButton.setOnClickListener( new BalanceClickListener( this ) );
		// Only the exact string "1" enables claiming; any other value shows the disabled
		// background and turns clicks off.
		if ( signInfo.canGet.equals( "1" ) )
		{
			getCallsView
					.setBackgroundResource( R.xml.get_calls_selector );
			getCallsView.setClickable( true );
		}
		else
		{
			getCallsView.setClickable( false );
			getCallsView
					.setBackgroundResource( R.drawable.get_money_unable );
		}

		// The raw strings are shown as received, so days "3" and minutes "30" fill the two labels
		// directly.
		signTextView.setText( "已签到" + signInfo.days + "天" );
		getTextView.setText( "累计可领取" + signInfo.minutes + "分钟" );
		tipView.setText( signInfo.tip );
	}

	Handler handler = new SignHandler( this );

	private View.OnClickListener clickListener = new SignBackClickListener( this );

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean flag = false;
		if ( keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 )
		{
			finish();
		}
		return flag;
	}

}
