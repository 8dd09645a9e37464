/*
 * An EditText that refuses the paste action from its text context menu, showing a short toast with
 * its own background at the top of the screen instead, and hands every other menu action to
 * EditText.
 */
package com.talretor.hb.wififreephone.ui.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talretor.hb.wififreephone.R;

public class MyEditText extends EditText {

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {  
  
        super(context, attrs, defStyle);  
          
    }  

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    public boolean onTextContextMenuItem(int id) {  
  
        boolean handled = false;  
  
  
        ClipboardManager cm = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);  
        cm.getText();  
  
        switch (id) {  
        case android.R.id.paste:  
            // pasting is refused; the user has to type the text
            Toast toast = Toast.makeText(getContext(), "不能输入粘贴内容，请手输！",  
                    Toast.LENGTH_SHORT);  
            toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);  
            LinearLayout totalLayout = (LinearLayout) toast.getView();  
            totalLayout.setBackgroundResource(R.drawable.toast_bg);  
            toast.show();  
            // Returning false reports paste as not handled, and the clipboard text never reaches
            // the field.
            handled = false;  
            break;  
        default:  
            // handled is always false at this point, so every other id goes to super.
            if (!handled) {  
                handled = super.onTextContextMenuItem(id);  
            }  
            break;  
        }  
        return handled;  
    }  

}
