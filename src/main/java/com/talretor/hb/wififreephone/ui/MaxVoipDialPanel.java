/*
 * Runs the dial-pad page: keypad and typed digits feed a number field, each change looks up
 * matching callers, a call-record list shows below, a contact list with a letter index is built
 * the first time it is opened, and a popup menu picks the call mode. onCreateView inflates
 * rootView once, and initViews needs it because findViews reads every widget from it. initViews
 * then binds listeners, registers local broadcasts, a call-log observer and a ContactStore
 * handler, and onDestroy removes each of these. refreshView runs on each show to pick up a changed
 * call mode, type in any pending number and refresh the contact adapter. numberText is the shared
 * state that refreshSuggestions, updateSearchVisibility and updateEmptyState read.
 */
package com.talretor.hb.wififreephone.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.imageload.CallRecordManager;
import com.talretor.hb.wififreephone.imageload.ContactStore;
import com.talretor.hb.wififreephone.ui.adapter.BaseContactAdapter;
import com.talretor.hb.wififreephone.ui.adapter.CallRecordAdapter;
import com.talretor.hb.wififreephone.ui.adapter.SearchableContactAdapter;
import com.talretor.hb.wififreephone.ui.fragment.BasePagerFragment;
import com.talretor.hb.wififreephone.ui.view.MyLetterListView;
import com.talretor.hb.wififreephone.ui.view.WaitDialog;
import com.talretor.hb.wififreephone.util.CallSettingsManager;
import com.talretor.hb.wififreephone.util.CallerGroup;
import com.talretor.hb.wififreephone.util.CallerItem;
import com.talretor.hb.wififreephone.util.CallerListAdapter;
import com.talretor.hb.wififreephone.util.CallerLookup;
import com.talretor.hb.wififreephone.util.Contact;
import com.talretor.hb.wififreephone.util.PhoneNumberFormatter;

import alvoVan.max.db.dao.DatabaseCleaner;
import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class MaxVoipDialPanel extends BasePagerFragment {
   private ImageView modeIcon;
   public LinearLayout bottomLayout;
   private LinearLayout keypadLayout;
   private LinearLayout clearLayout;
   private LinearLayout dialPadLayout;
   private LinearLayout optionLayout;
   private RelativeLayout dialModeLayout;
   RelativeLayout searchLayout;
   private ImageView toggleIcon;
   RelativeLayout listContainer;
   private MyLetterListView letterIndexView;
   private Button fourthButton;
   private ImageButton backspaceButton;
   private Button thirdButton;
   public TextView numberText;
   private LocalBroadcastManager localBroadcastManager;
   private BroadcastReceiver broadcastReceiver;
   private WindowManager windowManager;
   private CallLogObserver callLogObserver;
   /**
    * Twelve keypad slots. Indexes 0 to 9 hold the digit buttons in order, and 10 and 11 hold
    * nButton and jButton, as findViews fills them.
    */
   private ImageButton[] digitButtons;
   LinearLayout dialMenuLayout;
   SharedPreferences callModePrefs;
   TextView emptyHint;
   ViewGroup popupMenuView;
   public PopupWindow popupWindow;
   Dialog dialog;
   /**
    * Number looked up in ContactStore when request 37 or 38 returns RESULT_OK.
    */
   String pendingNumber;
   boolean stateFlag;
   int stateValue;
   ListView contactList;
   ListView recentList;
   SearchableContactAdapter searchableAdapter;
   BaseContactAdapter dialAdapter;
   EditText numberEdit;
   public LinearLayout headerLayout;
   TextView overlayTip;
   TextView titleView;
   InputMethodManager inputMethodManager;
   public LinearLayout actionBarLayout;
   public WaitDialog callerDialog;
   View rootView;
   Context context;
   CallerListAdapter callerAdapter;
   CallerLookup callerLookup;
   ListView callerListView;
   ListView resultListView;
   CallRecordAdapter recordAdapter;
   CallRecordManager recordManager;
   Button firstButton;
   Button secondButton;
   /**
    * Set to the first button's id in initViews.
    */
   int lastButtonId;
   LinearLayout tabLayout;
   MaxApplication app;
   /**
    * Copied from MaxApplication.callMode when the panel is built. updateSelectedMode matches it
    * against 273, 274 and 275.
    */
   int selectedMode;
   /**
    * One list object shared with dialAdapter. initViews appends ContactStore's contacts to it, and
    * initDialList replaces them with app.localContacts, so the adapter sees whatever the list
    * holds at its next notify.
    */
   List<Contact> contacts;
   PanelListener panelListener;
   Handler uiHandler;
   private AbsListView.OnScrollListener scrollListener;
   private TextWatcher textWatcher;
   private View.OnClickListener clickListener;
   /**
    * Set back to true by resetDialState.
    */
   boolean visibleFlag;
   /**
    * Given to CallSettingsManager in resetDialState.
    */
   private Handler refreshHandler;

   /**
    * Android recreates fragments through a public no-argument constructor, so all setup here needs
    * no arguments. Each listener and handler is made once with a reference to this panel, and
    * these same instances are bound to the views later.
    */
   public MaxVoipDialPanel() {
      this.app = MaxApplication.getInstance();
      this.digitButtons = new ImageButton[12];
      this.selectedMode = MaxApplication.callMode;
      this.contacts = new ArrayList();
      this.panelListener = new PanelListener(this);
      this.broadcastReceiver = new DialBroadcastReceiver(this);
      this.uiHandler = new DialUiHandler(this);
      this.scrollListener = new ListScrollListener(this);
      this.textWatcher = new DialTextWatcher(this);
      this.clickListener = new DialClickListener(this);
      this.visibleFlag = true;
      this.refreshHandler = new RefreshHandler(this);
   }

   private void pressKey(int keyCode) {
      // The event goes through numberText's key listener, so the
      // DialerKeyListener set in bindListeners decides what gets inserted.
      KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
      this.numberText.onKeyDown(keyCode, event);
   }

   // Feeds each dial character into the number field as a key press
   void typeDigits(String digits) {
      // An empty string clears the field with setText and presses no keys. onActivityResult clears
      // the number this way with typeDigits("").
      if(digits.length() == 0) {
         this.numberText.setText(digits);
      } else {
         char[] chars = digits.toCharArray();
         int count = chars.length;

         for(int index = 0; index < count; ++index) {
            // Characters other than 0 to 9, '*' and '#' match no case and are skipped. For example
            // "(010) 12-3" presses 0, 1, 0, 1, 2 and 3 only.
            switch(chars[index]) {
            case '#':
               this.pressKey(KeyEvent.KEYCODE_POUND);
               break;
            case '*':
               this.pressKey(KeyEvent.KEYCODE_STAR);
               break;
            case '0':
               this.pressKey(KeyEvent.KEYCODE_0);
               break;
            case '1':
               this.pressKey(KeyEvent.KEYCODE_1);
               break;
            case '2':
               this.pressKey(KeyEvent.KEYCODE_2);
               break;
            case '3':
               this.pressKey(KeyEvent.KEYCODE_3);
               break;
            case '4':
               this.pressKey(KeyEvent.KEYCODE_4);
               break;
            case '5':
               this.pressKey(KeyEvent.KEYCODE_5);
               break;
            case '6':
               this.pressKey(KeyEvent.KEYCODE_6);
               break;
            case '7':
               this.pressKey(KeyEvent.KEYCODE_7);
               break;
            case '8':
               this.pressKey(KeyEvent.KEYCODE_8);
               break;
            case '9':
               this.pressKey(KeyEvent.KEYCODE_9);
            }
         }
      }

      // Suggestions are refreshed once after the whole string is entered, not once per key.
      this.refreshSuggestions();
   }

   /**
    * Single-key form of typeDigits: one simulated key press through numberText's key listener,
    * then a caller lookup on the new text.
    */
   final void pressKeyAndRefresh(int keyCode) {
      KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
      this.numberText.onKeyDown(keyCode, event);
      this.refreshSuggestions();
   }

   // Builds the contact list lazily on first display
   final void initDialList() {
      // Having no child means the list has not been built yet. After the first call the inflated
      // layout stays in listContainer, so later calls only make it visible again.
      if(this.listContainer.getChildCount() == 0) {
         // ContactStore is prepared before the list views that show its data are inflated.
         ContactStore.getInstance(this.context).prepare();
         View listView = LayoutInflater.from(this.context).inflate(R.layout.dialpad_contact_list, null);
         this.listContainer.addView(listView);
         this.contactList = (ListView)listView.findViewById(R.id.contactList);
         this.numberEdit = (EditText)listView.findViewById(R.id.numberEdit);
         this.recentList = (ListView)listView.findViewById(R.id.recentList);
         this.recentList.setOnScrollListener(this.scrollListener);
         this.letterIndexView = (MyLetterListView)listView.findViewById(R.id.letterList);
         this.letterIndexView.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
         View listViewHeader = LayoutInflater.from(this.context).inflate(R.layout.list_header, null);
         listViewHeader.findViewById(R.id.selfNumberLayout).setOnClickListener(new SelfNumberClickListener(this));
         View addContactLayout = listViewHeader.findViewById(R.id.addContactLayout);
         addContactLayout.setOnClickListener(new AddContactClickListener(this));
         // The header is added before setAdapter below, as older ListView versions reject
         // addHeaderView once an adapter is set. It holds the own-number row and the add-contact
         // row.
         this.contactList.addHeaderView(listViewHeader);
         // initViews already filled contacts, so it is cleared before the contacts go in again.
         this.contacts.clear();
         this.contacts.addAll(this.app.localContacts);
         // The adapter gets the shared contacts list, not a copy made here.
         this.dialAdapter = new BaseContactAdapter(this.getActivity(), this.contacts, false, 16);
         this.contactList.setAdapter(this.dialAdapter);
         this.contactList.setOnScrollListener(new ContactScrollListener(this));
         // The floating tip is made only once, with the list, and onDestroy removes it from the
         // window.
         this.overlayTip = this.createOverlayTip();
         Drawable editDrawable = this.getResources().getDrawable(R.drawable.dial_input);
         // setCompoundDrawables uses these bounds as given, so the icon draws in a 28 by 28 box
         // that starts 4 pixels from the left edge.
         editDrawable.setBounds(4, 0, 32, 28);
         this.numberEdit.setCompoundDrawablePadding(10);
         this.numberEdit.setCompoundDrawables(editDrawable, null, null, null);
         this.numberEdit.addTextChangedListener(new NumberTextWatcher(this));
         listView.findViewById(R.id.searchDeleteButton).setOnClickListener(new DeleteClickListener(this));
         // An empty list asks ContactStore to load contacts instead of showing nothing.
         if(this.contacts.size() == 0) {
            this.reloadContacts();
         }

         // ContactStore's adapter data can still be null, for example before contacts have loaded.
         // The adapter is then left without it.
         if(ContactStore.getInstance(this.context).getAdapterData() != null) {
            this.dialAdapter.setAdapterData(ContactStore.getInstance(this.context).getAdapterData());
         }

         // Both prepare steps run each time the list is built, before notifyDataSetChanged, so the
         // first draw already uses the prepared data and index.
         this.dialAdapter.prepareData();
         this.dialAdapter.prepareIndex();
         this.dialAdapter.notifyDataSetChanged();
      }

      this.listContainer.setVisibility(View.VISIBLE);
   }

   /**
    * With no records the list is hidden and the empty hint shown. With records and an empty number
    * the buttons, toggle icon and list are shown. With records and a typed number nothing is
    * changed here, so visibility stays as other code left it.
    */
   final void updateEmptyState() {
      if(this.recordManager.getRecords().size() == 0) {
         this.resultListView.setVisibility(View.GONE);
         this.emptyHint.setVisibility(View.VISIBLE);
      } else if(this.numberText.length() == 0) {
         this.firstButton.setVisibility(View.VISIBLE);
         this.secondButton.setVisibility(View.VISIBLE);
         this.toggleIcon.setVisibility(View.VISIBLE);
         this.resultListView.setVisibility(View.VISIBLE);
         this.emptyHint.setVisibility(View.GONE);
      }

   }

   /**
    * All three mode rows share one CallModeClickListener, and the settings row has its own.
    * popupMenuView must exist before updateSelectedMode runs, since it reads this view.
    */
   final void initPopupMenu() {
      this.popupMenuView = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.dial_popup_menu, null);
      CallModeClickListener itemListener = new CallModeClickListener(this);
      this.popupMenuView.findViewById(R.id.dialLayout).setOnClickListener(itemListener);
      this.popupMenuView.findViewById(R.id.freeCallLayout).setOnClickListener(itemListener);
      this.popupMenuView.findViewById(R.id.localLayout).setOnClickListener(itemListener);
      this.popupMenuView.findViewById(R.id.modeSettingLayout).setOnClickListener(new ModeSettingClickListener(this));
   }

   /**
    * Each call inflates a new content view with its own call and save listeners, so no state
    * carries over between popups.
    */
   final View createPopupView() {
      View contentView = LayoutInflater.from(this.context).inflate(R.layout.number_option_popup, null);
      View callButton = contentView.findViewById(R.id.callLayout);
      callButton.setOnClickListener(new CallNumberClickListener(this));
      View saveLayout = contentView.findViewById(R.id.mSaveLayout);
      saveLayout.setOnClickListener(new SaveNumberClickListener(this));
      return contentView;
   }

   /**
    * Every lookup is on rootView, so onCreateView must already have inflated it.
    */
   private void findViews() {
      this.titleView = (TextView)this.rootView.findViewById(R.id.titleView);
      this.listContainer = (RelativeLayout)this.rootView.findViewById(R.id.listContainer);
      // A touch listener on listContainer handles touches on the contact-list area.
      this.listContainer.setOnTouchListener(new DialOverlayTouchListener(this));
      this.headerLayout = (LinearLayout)this.rootView.findViewById(R.id.headerLayout);
      this.firstButton = (Button)this.rootView.findViewById(R.id.firstButton);
      this.secondButton = (Button)this.rootView.findViewById(R.id.secondButton);
      this.callerListView = (ListView)this.rootView.findViewById(R.id.callerListView);
      this.resultListView = (ListView)this.rootView.findViewById(R.id.resultListView);
      this.dialMenuLayout = (LinearLayout)this.rootView.findViewById(R.id.dialMenuLayout);
      this.dialMenuLayout.setOnClickListener(this.clickListener);
      this.tabLayout = (LinearLayout)this.rootView.findViewById(R.id.tabLayout);
      this.clearLayout = (LinearLayout)this.rootView.findViewById(R.id.clearLayout);
      this.searchLayout = (RelativeLayout)this.rootView.findViewById(R.id.searchLayout);
      this.dialModeLayout = (RelativeLayout)this.rootView.findViewById(R.id.dialModeLayout);
      this.emptyHint = (TextView)this.rootView.findViewById(R.id.emptyHint);
      this.actionBarLayout = (LinearLayout)this.rootView.findViewById(R.id.actionBarLayout);
      this.thirdButton = (Button)this.rootView.findViewById(R.id.thirdButton);
      this.fourthButton = (Button)this.rootView.findViewById(R.id.fourthButton);
      this.numberText = (TextView)this.rootView.findViewById(R.id.numberText);
      this.backspaceButton = (ImageButton)this.rootView.findViewById(R.id.deleteButton);
      this.digitButtons[0] = (ImageButton)this.rootView.findViewById(R.id.digit0Button);
      this.digitButtons[1] = (ImageButton)this.rootView.findViewById(R.id.digit1Button);
      this.digitButtons[2] = (ImageButton)this.rootView.findViewById(R.id.digit2Button);
      this.digitButtons[3] = (ImageButton)this.rootView.findViewById(R.id.digit3Button);
      this.digitButtons[4] = (ImageButton)this.rootView.findViewById(R.id.digit4Button);
      this.digitButtons[5] = (ImageButton)this.rootView.findViewById(R.id.digit5Button);
      this.digitButtons[6] = (ImageButton)this.rootView.findViewById(R.id.digit6Button);
      this.digitButtons[7] = (ImageButton)this.rootView.findViewById(R.id.digit7Button);
      this.digitButtons[8] = (ImageButton)this.rootView.findViewById(R.id.digit8Button);
      this.digitButtons[9] = (ImageButton)this.rootView.findViewById(R.id.digit9Button);
      this.digitButtons[10] = (ImageButton)this.rootView.findViewById(R.id.nButton);
      this.digitButtons[11] = (ImageButton)this.rootView.findViewById(R.id.jButton);
      this.optionLayout = (LinearLayout)this.rootView.findViewById(R.id.optionLayout);
      this.modeIcon = (ImageView)this.rootView.findViewById(R.id.modeIcon);
      this.bottomLayout = (LinearLayout)this.rootView.findViewById(R.id.bottomLayout);
      this.keypadLayout = (LinearLayout)this.rootView.findViewById(R.id.keypadLayout);
      // Called only after modeIcon is found above, as updateModeIcon writes to it.
      this.updateModeIcon();
      this.toggleIcon = (ImageView)this.rootView.findViewById(R.id.toggleIcon);
      this.dialPadLayout = (LinearLayout)this.rootView.findViewById(R.id.dialPadLayout);
      this.dialPadLayout.setOnClickListener(new CloseContactsClickListener(this));
      this.toggleIcon.setOnClickListener(new ToggleClickListener(this));
   }

   /**
    * Depends on findViews having filled every field it uses. The shared clickListener serves the
    * action buttons, backspace, option and keypad layouts and every digit button.
    */
   private void bindListeners() {
      this.firstButton.setOnClickListener(this.clickListener);
      this.secondButton.setOnClickListener(this.clickListener);
      this.thirdButton.setOnClickListener(this.clickListener);
      this.fourthButton.setOnClickListener(this.clickListener);
      this.actionBarLayout.setOnClickListener(this.clickListener);
      this.numberText.addTextChangedListener(this.textWatcher);
      // With DialerKeyListener the field takes only dialer characters, and the key events from
      // pressKey and pressKeyAndRefresh go through it.
      this.numberText.setKeyListener(DialerKeyListener.getInstance());
      this.backspaceButton.setOnClickListener(this.clickListener);
      this.optionLayout.setOnClickListener(this.clickListener);
      this.keypadLayout.setOnClickListener(this.clickListener);

      // Each of the 12 slots must have been found by findViews, since a null entry would throw
      // here.
      for(int i = 0; i < this.digitButtons.length; ++i) {
         this.digitButtons[i].setOnClickListener(this.clickListener);
      }

      this.backspaceButton.setOnLongClickListener(new BackspaceLongClickListener(this));
      this.callerListView.setOnScrollListener(this.scrollListener);
      this.callerListView.setOnItemClickListener(this.panelListener);
      this.resultListView.setOnScrollListener(this.scrollListener);
   }

   /**
    * Switches the header from the normal tabs to the selection bar and hides the app's bottom bar.
    * The bottom bar is collapsed first only while headerLayout is visible.
    */
   final void showSelectMode() {
      this.actionBarLayout.setVisibility(View.VISIBLE);
      this.rootView.findViewById(R.id.normalTabLayout).setVisibility(View.GONE);
      this.dialModeLayout.setVisibility(View.VISIBLE);
      if(this.headerLayout.getVisibility() == View.VISIBLE) {
         this.app.mainBottom.collapse();
      }

      this.app.mainBottom.setVisibility(View.GONE);
   }

   /**
    * Reverses showSelectMode, resets the count label to its zero-items text, turns off the
    * adapter's select mode and empties its selection before redrawing.
    */
   final void resetSelection() {
      this.rootView.findViewById(R.id.normalTabLayout).setVisibility(View.VISIBLE);
      this.dialModeLayout.setVisibility(View.GONE);
      this.actionBarLayout.setVisibility(View.GONE);
      this.app.mainBottom.setVisibility(View.VISIBLE);
      TextView selectView = (TextView)this.rootView.findViewById(R.id.selectText);
      selectView.setText("已选中 0 项");
      this.recordAdapter.setSelectMode(false);
      this.recordAdapter.getSelectedItems().clear();
      this.recordAdapter.notifyDataSetChanged();
   }

   // Updates the caller matches for the number typed so far
   private void refreshSuggestions() {
      // Does nothing until initViews has created callerLookup.
      if(this.callerLookup != null) {
         CallerGroup callerGroup = this.callerLookup.search(this.numberText.getText().toString());
         if(callerGroup != null) {
            // The adapter is made from the first non-null result. Later results refill the same
            // adapter one item at a time, so callerListView keeps one adapter.
            if(this.callerAdapter == null) {
               this.callerAdapter = new CallerListAdapter(Objects.requireNonNull(this.callerLookup), this.getActivity(), 0, callerGroup.getItems(), this.callerListView);
               this.callerAdapter.setNotifyOnChange(true);
            } else {
               this.callerAdapter.clear();
               Iterator<CallerItem> iterator = callerGroup.getItems().iterator();

               while(iterator.hasNext()) {
                  CallerItem item = iterator.next();
                  this.callerAdapter.add(item);
               }
            }

            // The adapter is attached only once. Later calls change its contents in place.
            if(this.callerListView.getAdapter() == null) {
               this.callerListView.setAdapter(this.callerAdapter);
            }
         }

         // Message 39 goes to uiHandler after each lookup, even when search returned null.
         this.uiHandler.sendEmptyMessage(39);
      }
   }

   /**
    * Makes the record adapter on first use and afterwards swaps in the manager's current records
    * and details. It is set on resultListView each time, and then the empty-state views are
    * updated.
    */
   final void refreshCallList() {
      if(this.recordAdapter == null) {
         this.recordAdapter = new CallRecordAdapter(this.context, this.recordManager.getRecords(), this.resultListView, this.recordManager.getDetails(), this.uiHandler);
      } else {
         this.recordAdapter.setRecords(this.recordManager.getRecords());
         this.recordAdapter.setDetails(this.recordManager.getDetails());
      }

      this.resultListView.setAdapter(this.recordAdapter);
      this.updateEmptyState();
   }

   /**
    * Dismisses the caller dialog only if one exists and is showing, so this can be called on every
    * show.
    */
   final void dismissCallerDialog() {
      if(this.callerDialog != null && this.callerDialog.isShowing()) {
         this.callerDialog.dismiss();
      }

   }

   /**
    * All direct children of the popup are deselected first, so at most one row stays selected. For
    * example selectedMode 274 selects only freeCallLayout, and a value outside 273 to 275 leaves
    * none selected.
    */
   final void updateSelectedMode() {
      for(int i = 0; i < this.popupMenuView.getChildCount(); ++i) {
         this.popupMenuView.getChildAt(i).setSelected(false);
      }

      switch(this.selectedMode) {
      case 273:
         this.popupMenuView.findViewById(R.id.dialLayout).setSelected(true);
         break;
      case 274:
         this.popupMenuView.findViewById(R.id.freeCallLayout).setSelected(true);
         break;
      case 275:
         this.popupMenuView.findViewById(R.id.localLayout).setSelected(true);
      }

   }

   /**
    * A non-empty number shows the header, clear and bottom layouts. An empty number hides only the
    * clear layout and shows the app's bottom bar if it exists, and leaves header and bottom as
    * they were.
    */
   final void updateSearchVisibility() {
      if(this.numberText.length() > 0) {
         this.headerLayout.setVisibility(View.VISIBLE);
         this.clearLayout.setVisibility(View.VISIBLE);
         this.bottomLayout.setVisibility(View.VISIBLE);
      } else {
         this.clearLayout.setVisibility(View.GONE);
         if(this.app.mainBottom != null) {
            this.app.mainBottom.setVisibility(View.VISIBLE);
         }
      }

   }

   /**
    * Reads the app-wide MaxApplication.callMode, not selectedMode. 274 and 275 get their own
    * icons, and 273 or any other value keeps the make-call icon.
    */
   final void updateModeIcon() {
      int icon = R.drawable.make_call_icon;
      switch(MaxApplication.callMode) {
      case 274:
         icon = R.drawable.free_call_icon;
         break;
      case 275:
         icon = R.drawable.local_call_icon;
      }

      this.modeIcon.setImageResource(icon);
   }

   /**
    * numberEdit is set only in initDialList, so this needs the contact list to have been built.
    */
   final void clearNumberFocus() {
      if(this.numberEdit.hasFocus()) {
         this.numberEdit.clearFocus();
      }

   }

   // Adds a hidden floating text view to the window for the letter index tip
   private TextView createOverlayTip() {
      TextView textView = (TextView)LayoutInflater.from(this.context).inflate(R.layout.dial_tip_overlay, null);

      try {
         textView.setVisibility(View.INVISIBLE);
         // The tip window can neither take focus nor receive touches, so the list under it keeps
         // working, and being translucent it can draw over the list without hiding it.
         LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
               LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
         this.windowManager = (WindowManager)this.getActivity().getSystemService(Context.WINDOW_SERVICE);
         this.windowManager.addView(textView, params);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      return textView;
   }

   private void reloadContacts() {
      ContactStore.getInstance(this.context).loadContacts();
   }

   /**
    * Resets the shared CallSettingsManager and then gives it refreshHandler, hides the dial menu
    * and sets visibleFlag back to true.
    */
   final void resetDialState() {
      CallSettingsManager.getInstance().reset();
      CallSettingsManager.getInstance().setHandler(this.refreshHandler);
      this.dialMenuLayout.setVisibility(View.GONE);
      this.visibleFlag = true;
   }

   final void hideDialMenu() {
      this.dialMenuLayout.setVisibility(View.GONE);
   }

   @Override
   public void initViews() {
      this.context = this.getActivity();
      this.callerLookup = new CallerLookup(this.getActivity());
      this.inputMethodManager = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      this.recordManager = CallRecordManager.getInstance(this.context);
      this.recordManager.setHandler(this.uiHandler);
      // Private preferences file named "call_mode".
      this.callModePrefs = this.getActivity().getSharedPreferences("call_mode", Context.MODE_PRIVATE);
      this.findViews();
      this.bindListeners();
      // The manager comes from the application instance, and onDestroy unregisters through the
      // same instance.
      this.localBroadcastManager = LocalBroadcastManager.getInstance(MaxApplication.getInstance());
      // All seven actions are sent to the one broadcastReceiver.
      this.localBroadcastManager.registerReceiver(this.broadcastReceiver, new IntentFilter("contact_loaded_action"));
      this.localBroadcastManager.registerReceiver(this.broadcastReceiver, new IntentFilter("add_handbb_record_action"));
      this.localBroadcastManager.registerReceiver(this.broadcastReceiver, new IntentFilter("update_record_action"));
      this.localBroadcastManager.registerReceiver(this.broadcastReceiver, new IntentFilter("keyBackEvent_action"));
      this.localBroadcastManager.registerReceiver(this.broadcastReceiver, new IntentFilter("keyBackEvent_cleanText"));
      this.localBroadcastManager.registerReceiver(this.broadcastReceiver, new IntentFilter("update_free_call_date"));
      this.localBroadcastManager.registerReceiver(this.broadcastReceiver, new IntentFilter("hide_free_call"));
      // new Handler() binds to the looper of the thread running initViews, so the observer's
      // callbacks are delivered there. With notifyForDescendants false, only changes reported on
      // the exact call-log URI trigger it.
      this.callLogObserver = new CallLogObserver(this, this.getActivity(), new Handler());
      this.getActivity().getContentResolver().registerContentObserver(Calls.CONTENT_URI, false, this.callLogObserver);
      // Caller data is loaded only while the app's loadedFlag is set. onDestroy clears that flag.
      if(this.app.loadedFlag) {
         this.callerLookup.load();
      }

      this.lastButtonId = R.id.firstButton;
      this.updateSearchVisibility();
      this.numberText.setTypeface(MaxApplication.getInstance().getArialTypeface());
      // With no records the record adapter is not made here and stays null.
      if(this.recordManager.getRecords().size() > 0) {
         this.refreshCallList();
      }

      ContactStore.getInstance(this.context).addHandler(this.uiHandler);
      // Appends rather than replaces, which is why initDialList clears contacts before refilling
      // them.
      this.contacts.addAll(ContactStore.getInstance(this.context).getContacts());
   }

   @Override
   public void refreshView() {
      // The flag is cleared once the icon is updated, so a mode change triggers one update.
      if(MaxApplication.callModeChanged) {
         this.updateModeIcon();
         MaxApplication.callModeChanged = false;
      }

      // Search visibility is left alone while the dial menu or the caller list is on screen.
      if(!this.dialMenuLayout.isShown() && !this.callerListView.isShown()) {
         this.updateSearchVisibility();
      }

      this.dismissCallerDialog();

      try {
         String url = this.app.pendingDialNumber;
         if(url != null) {
            String number = PhoneNumberFormatter.format(url);
            // A pending number is typed in once and then cleared. If formatting or typing throws,
            // pendingDialNumber stays set and is tried again on the next show.
            this.typeDigits(number);
            this.app.pendingDialNumber = null;
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      // An empty contact list asks ContactStore to load again on each show until contacts arrive.
      if(this.contacts.size() == 0) {
         this.reloadContacts();
      }

      // dialAdapter exists only after initDialList has built the list, so this block is skipped
      // until then.
      if(this.listContainer.getChildCount() > 0) {
         if(ContactStore.getInstance(this.context).getAdapterData() != null) {
            this.dialAdapter.setAdapterData(ContactStore.getInstance(this.context).getAdapterData());
            this.dialAdapter.notifyDataSetChanged();
         }

         this.dialAdapter.prepareData();
         this.dialAdapter.prepareIndex();
      }

   }

   @Override
   public void onPageHidden() {
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Requests 37 and 38 are handled alike. The typed number is
      // cleared, and the caller entry for pendingNumber is refreshed if a contact now has it.
      if(resultCode == Activity.RESULT_OK) {
         switch(requestCode) {
         case 37:
         case 38:
            // Clears the typed number and reruns the caller lookup on the empty text.
            this.typeDigits("");
            // If no contact has pendingNumber yet, nothing further is updated.
            Contact contact = ContactStore.getInstance(this.context).findContact(this.pendingNumber);
            if(contact != null) {
               // The stored data is cleaned for this number and nickname first, and then the
               // caller entry is rebuilt from the same pair.
               DatabaseCleaner.clean(this.getActivity(), this.pendingNumber, contact.nickname);
               this.callerLookup.updateEntry(this.callerLookup.createEntry(this.pendingNumber, contact.nickname));
            }
         }
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // rootView is inflated once and returned again on later calls, so the widget fields found
      // from it stay valid. With a null parent, layout params on the XML root are not applied.
      if(this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.dial_layout, null);
      }

      return this.rootView;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Marks the caller lookup as stopped, and clears loadedFlag so a later initViews skips
      // callerLookup.load until the flag is set again.
      this.callerLookup.stopped = true;
      this.app.loadedFlag = false;
      // Each registration from initViews is undone here so no callback reaches the destroyed
      // fragment.
      this.getActivity().getContentResolver().unregisterContentObserver(this.callLogObserver);
      // A single unregister removes this receiver from all seven action filters it was registered
      // for.
      LocalBroadcastManager.getInstance(this.app).unregisterReceiver(this.broadcastReceiver);
      ContactStore.getInstance(this.context).removeHandler(this.uiHandler);
      this.recordManager.setHandler(null);
      // overlayTip exists only if initDialList ran, and windowManager was set in the same step.
      if(this.overlayTip != null) {
         this.windowManager.removeView(this.overlayTip);
      }

   }
}
