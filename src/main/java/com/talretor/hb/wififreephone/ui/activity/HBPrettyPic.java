/*
 * Shows a static layout with a title taken from the optional "title" extra and a back area in the
 * title bar that finishes the activity.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;

public class HBPrettyPic extends Activity implements OnClickListener{
	private Context context;
	private ImageView singImage;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pretty_pictrue);
		  // If the intent has no extras, the title view keeps its layout text.
		  Bundle bundle = getIntent().getExtras();
		  if(bundle!=null){
			  title = bundle.getString("title");
			  TextView view = (TextView)findViewById(R.id.tv_title);
			  view.setText(title);
		  }
		  findViewById(R.id.title_bar_left_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				     finish();
				}
		  });
		  singImage = (ImageView)findViewById(R.id.btn_sing);
		  // The image is registered with this activity's onClick, which takes no action for any
		  // view.
		  singImage.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
		
	}
}
