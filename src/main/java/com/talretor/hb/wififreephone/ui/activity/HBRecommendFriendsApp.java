/*
 * Builds a recommend-friends form at run time from a serialized list of form fields passed in the
 * intent. Text fields are joined into a note shown above the form. Each input field becomes a
 * labelled EditText row, and its view and key are stored as a pair in inputs. The confirm button,
 * invite button and back area all share a RecommendClickListener created with this activity.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.util.AppManager;
import com.talretor.hb.wififreephone.util.KeyInputHelper;

import java.util.List;
import java.util.Vector;

public class HBRecommendFriendsApp extends Activity
{
  private TextView titleView;
  private Button rightButton;
  private LinearLayout leftLayout;
  Context context;
  private LinearLayout inputLayout;
  /**
   * Holds the form fields from the "LIST" extra; when it is null, no rows are built.
   */
  private List fields;
  /**
   * Alternates EditText and field key, so input k sits at index 2k and its key at 2k+1.
   */
  Vector inputs;
  TextView noteView;
  String type = "";
  private String phone = "";
  String account = "";
  private View.OnClickListener clickListener = new RecommendClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.recommend_friends);
    
    AppManager.getInstance().addActivity(this);
    
    this.context = this;
    this.inputs = new Vector();
    this.titleView = ((TextView)findViewById(R.id.tv_title));
    this.titleView.setText("推荐好友");
    this.rightButton = ((Button)findViewById(R.id.btn_right_txt));
    this.rightButton.setText("确定");
    this.rightButton.setVisibility(View.VISIBLE);
    this.leftLayout = ((LinearLayout)findViewById(R.id.title_bar_left_layout));
    this.rightButton.setOnClickListener(this.clickListener);
    findViewById(R.id.btn_invite).setOnClickListener(this.clickListener);
    this.leftLayout.setOnClickListener(this.clickListener);
    this.inputLayout = ((LinearLayout)findViewById(R.id.recommend_friends_input));
    this.noteView = ((TextView)findViewById(R.id.recommend_note));

    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      this.fields = ((List)extras.getSerializable("LIST"));

      this.type = extras.getString("type");
      this.phone = extras.getString("PHONE");
      this.account = extras.getString("ACCOUNT");
      
    }
    // Runs after the extras are read because the prefill below uses account and phone.
    buildFriendInputs();
  }
 
  private void buildFriendInputs()
  {
    if (this.fields != null)
    {
      // Kind 1 text is appended to the note, kind 2 adds an input row, and every other kind is
      // skipped. Example: [note "A", input, note "B", input] gives the note "AB" and two rows.
      int count = this.fields.size();
      String note = "";
      int inputIndex = -1;
      KeyInputHelper keyHandler = new KeyInputHelper(this.context);
      for (int index = 0; index < count; index++)
      {
        alvoVan.max.protocol.bean.form.FormField field = (alvoVan.max.protocol.bean.form.FormField)this.fields.get(index);
        // 类型1为说明文字，类型2为输入框
        if (field.getKind() == 1)
          note = note + field.getText();
        else if (field.getKind() == 2)
        {
          // Counts input rows from zero, so after the loop it is the index of the last input, or
          // -1 if there were none.
          inputIndex++;
          LinearLayout row = new LinearLayout(this);
          
          row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          row.setPadding(10, 10, 10, 0);
          row.setOrientation(LinearLayout.VERTICAL);
          TextView label = new TextView(this.context);
          label.setTextAppearance(getApplicationContext(), R.style.contentstyle);
          EditText input = new EditText(this);
           // Fields with input type 1 are prefilled: the account wins if present, otherwise the
           // phone. In both cases the phone, when non-null, is stored as the view's tag.
           if(field.getInputType() == 1){
               input.setInputType(4);
               if(this.account!=null){
            	   input.setText(this.account);
            	   if(this.phone!=null){
            		   input.setTag(this.phone);
            	   }
               }else{
            	   if(this.phone!=null){
            		   input.setText(this.phone);
            		   input.setTag(this.phone);
            	   }
               }
               
          }else{
        	  input.setInputType(15);
          }
          label.setText(field.getText());
          this.inputs.add(input);
          // The key is added right after its EditText so the pairs stay aligned.
          this.inputs.add(field.getKey());
          input.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_css));
          // Limits input to the field's own maximum length.
          input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(field.getMaxLength()) });
          row.addView(label);
          row.addView(input);
          this.inputLayout.addView(row);
          input.setSingleLine(true);
        }
      }
      // Only the last input gets the key handler. Example: with two inputs inputIndex is 1, so the
      // EditText at index 2 is chosen.
      if (inputIndex >= 0)
        ((EditText)this.inputs.get(inputIndex * 2)).setOnKeyListener(keyHandler.onKeyListener);
      this.noteView.setText(note);
      this.inputLayout.setOrientation(LinearLayout.VERTICAL);
    }
  }
}
