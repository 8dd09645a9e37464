/*
 * Lets the user pick an app skin from thumbnails laid out four per page in a ViewFlipper. Each
 * skin combines entries at the same index from the two drawable arrays and AppManager.skinIds. The
 * skin AppManager reports as current is marked and previewed. Tapping a thumbnail saves it through
 * AppManager.setSkin, updates the preview, and moves the in-use mark to the tapped item.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.util.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HBSkinSetting extends Activity implements OnClickListener{
	ImageView exampleImage;
	/**
	 * Holds the drawable resource of the chosen skin, not its skin ID.
	 */
	int selectedSkin;
	private ViewFlipper flipper;
	/**
	 * Maps each skin drawable ID to its inflated item view, so a click can find and hide the
	 * in-use marks on the other items.
	 */
	HashMap viewsByType;
	private List skins;
	
	/**
	 * This array, exampleDrawables and AppManager.skinIds are read by the same index, so each
	 * needs at least as many entries as skinDrawables.
	 */
	private int[] skinDrawables = {R.drawable.skin_graywhite,R.drawable.skin_pink,R.drawable.skin_black,R.drawable.skin_blue};
	
	private int[] exampleDrawables = {R.drawable.skin_graywhite_example,R.drawable.skin_pink_example,R.drawable.skin_black_example,R.drawable.skin_blue_example};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_setting_layout);
		AppManager.getInstance().addActivity(this);
		findViewById(R.id.title_bar_left_layout).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("皮肤设置");
	  	 exampleImage = (ImageView)findViewById(R.id.example_img);
		 flipper = (ViewFlipper)findViewById(R.id.viewflipper);
		 skins = new ArrayList();

		int currentSkin = AppManager.getInstance().getSkin(this);//当前的皮肤
	  	
	    // If no skin ID matches currentSkin, nothing is marked and the preview image stays empty.
	    for(int i = 0; i< skinDrawables.length; i++){
	    	SkinItem model = new SkinItem(this);
	        model.skinRes = skinDrawables[i];
	        model.exampleRes = exampleDrawables[i];
	        model.skinId = AppManager.skinIds[i];
	        //标记当前使用的皮肤
	        if(currentSkin == model.skinId)
	        {
	        	model.isUsing = true;
	        	selectedSkin = model.skinRes;
	        	exampleImage.setBackgroundResource(model.exampleRes);
	        }
	        skins.add(model);
	    }
	    viewsByType = new HashMap(skins.size());
	    
	    // Rounds up to whole pages of four: with 4 skins n = 1, and with 5 skins n = 2, the last
	    // page holding only the fifth.
	    int n = (skinDrawables.length / 4);
	    if(skinDrawables.length%4!=0){
	    	n++;
	    }
		for (int i = 0; i < n; ++i) {
			if(i == n-1){
				// The last page ends at the list length, so a partly filled page doesn't index
				// past the end.
				flipper.addView(buildSkinPage(skins.subList(i*4, skinDrawables.length)),i);
			}else{
				flipper.addView(buildSkinPage(skins.subList(i*4, (i+1)*4)),i);	
			}
		}
		flipper.setDisplayedChild(0);
	}
	
	private View buildSkinPage(List pageSkins) {
       LinearLayout page = new LinearLayout(this);
       page.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
       page.setOrientation(LinearLayout.HORIZONTAL);
       page.setGravity(Gravity.CENTER);
        // Item views are created and stored in viewsByType here; an exception in one item is
        // printed and only that item is left out.
        for(int i = 0 ; i <pageSkins.size(); i++){
           try{	
			final SkinItem model = (SkinItem)pageSkins.get(i);
			View itemView = LayoutInflater.from(this).inflate(R.layout.skin_item_layout, null);
			viewsByType.put(model.skinRes, itemView);
			final LinearLayout skinType = (LinearLayout) itemView.findViewById(R.id.skin_type);
			final ImageView isUsingImage = (ImageView) itemView.findViewById(R.id.isUsing_img);
			skinType.setBackgroundResource(model.skinRes);
			if(model.isUsing){
				isUsingImage.setVisibility(View.VISIBLE);
			}else{
				isUsingImage.setVisibility(View.GONE);
			}
			skinType.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Persists the choice right away; there is no separate save step.
					selectedSkin = model.skinRes;
					exampleImage.setBackgroundResource(model.exampleRes);
					isUsingImage.setVisibility(View.VISIBLE);
					AppManager.getInstance().setSkin(HBSkinSetting.this,model.skinId);
					
	                Iterator entries = viewsByType.entrySet().iterator();
	                while (entries.hasNext()) {
				    Map.Entry entry = (Map.Entry) entries.next();
				     // Items are matched by view identity, so every mark except the tapped item's
				     // is hidden, including marks on other flipper pages.
				     if(skinType == ((View)entry.getValue()).findViewById(R.id.skin_type)) continue; 
					 ((ImageView)((View)entry.getValue()).findViewById(R.id.isUsing_img)).setVisibility(View.GONE);
					}
				}
			});
			page.addView(itemView);
           }catch(Exception e){
        	   e.printStackTrace();
           }
       }
       return page;

		
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back area is registered with this listener, so any click here
		// closes the screen.
		finish();
	}
}
