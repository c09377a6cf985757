/*
 * Manages the current watch's contact list and its anycall switch. onCreate inflates the layout,
 * and initView sends two requests, fills a swipe-menu list from the local LitePal store and wires
 * the refresh, swipe, delete and switch listeners. Server outcomes arrive in onMessageEvent, which
 * hides the wait dialog, re-reads the list from the local store or sets the switch state, and
 * shows a toast. Adding a contact uses an inline panel. Its number is typed or picked from the
 * phone's contacts after a READ_CONTACTS request, and its relationship name comes back from
 * WhoIamActivity. Both results return through onActivityResult.
 */
package com.telvetec.babywatch.activity.menu;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.WhoIamActivity;
import com.telvetec.babywatch.adapter.ContactListAdapter;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.CommonData;
import com.telvetec.babywatch.api.module.watch.AddressBook;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.AnyCallGetEvent;
import com.telvetec.babywatch.eventbus.AnyCallSetEvent;
import com.telvetec.babywatch.eventbus.BaseEvent;
import com.telvetec.babywatch.eventbus.ContactsAddEvent;
import com.telvetec.babywatch.eventbus.ContactsGetEvent;
import com.telvetec.babywatch.eventbus.ContactsUpdateEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.MyTextUtils;
import com.telvetec.babywatch.utils.PermissionHelper;
import com.telvetec.babywatch.utils.WatchPermissionManage;
import com.telvetec.babywatch.view.SwitchButton;
import com.telvetec.babywatch.view.swipemenulistview.SwipeMenu;
import com.telvetec.babywatch.view.swipemenulistview.SwipeMenuCreator;
import com.telvetec.babywatch.view.swipemenulistview.SwipeMenuItem;
import com.telvetec.babywatch.view.swipemenulistview.SwipeMenuListView;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.xutils.common.util.DensityUtil;

/**
 * contacts.
 * <p>
 * the {@link ContactActivity}
 */

public class ContactActivity extends ScrollerBaseUIActivity {
  /**
   * Request code for the system contact picker. onActivityResult compares the incoming code with
   * WhoIamActivity's code first and with this one only when that check fails.
   */
  public static final int REQUESTCODE_SELECT_CONTACTS = 0;

  @BindView(R.id.ib_small_code) ImageButton ibSmallCode;
  @BindView(R.id.ib_phone) ImageButton ibPhone;
  @BindView(R.id.et_number) EditText number;
  /**
   * Shows the relationship name chosen in WhoIamActivity; ok reads it as the contact's call name.
   */
  @BindView(R.id.tv_relationship_with_baby) TextView tvCallName;
  @BindView(R.id.iv_addmore) ImageView ivAddmore;
  @BindView(R.id.ll_dialog) LinearLayout llDialog;
  @BindView(R.id.refresh) SwipeRefreshLayout refresh;
  @BindView(R.id.smlv_contacts) SwipeMenuListView smlvContacts;
  @BindView(R.id.tooggle_anycall_tag) SwitchButton tooggleAnycallTag;

  /**
   * The same list the adapter displays. Swipe-menu positions index into it, so every reload
   * replaces both this field and the adapter's list together.
   */
  private List<AddressBook> allAddressBooks;
  private ContactListAdapter contactListAdapter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTitleBar.setTitle(getString(R.string.contacts));
    backListener();
    View view = mInflater.inflate(R.layout.activity_contact, null);

    addMainView(view);

    ButterKnife.bind(this, view);

    initView();
  }

  private void initView() {
    // Requests the anycall setting with no wait dialog.
    ApiHelper.anycallTag(null);

    ApiHelper.getContacts(creatWaitDialog(getString(R.string.synchronous_data_ing)));

    refresh.setColorSchemeResources(R.color.main_color);
    // Pull-to-refresh repeats the contacts request without a wait dialog; the spinner is stopped
    // in the ContactsGetEvent branch of onMessageEvent.
    refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        ApiHelper.getContacts(null);
      }
    });

    // The list is first shown from the local store; onMessageEvent replaces it after a successful
    // sync.
    allAddressBooks = LitepalHelper.getAllAddressBooks();
    contactListAdapter = new ContactListAdapter(this, allAddressBooks);
    smlvContacts.setAdapter(contactListAdapter);
    smlvContacts.setMenuCreator(new MySwipeMenuCreator());

    // Pull-to-refresh is turned off while a row is being swiped, so the swipe gesture cannot also
    // start a refresh; it is turned back on when the swipe ends.
    smlvContacts.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
      @Override public void onSwipeStart(int position) {
        LogUtils.i("onSwipeStart position = " + position);
        refresh.setEnabled(false);
      }

      @Override public void onSwipeEnd(int position) {
        LogUtils.i("onSwipeEnd position = " + position);
        refresh.setEnabled(true);
      }
    });

    smlvContacts.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
      @Override public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // position is the row index, so it relies on allAddressBooks matching the adapter's
        // current list.
        AddressBook book = allAddressBooks.get(position);
        // the only menu item shown is "delete"
        if (index == 0) {
          ApiHelper.delAddressBook(book.getAid(), creatWaitDialog(getString(R.string.submiting)));
        }
      }
    });

    // Acts on ACTION_DOWN, before the switch toggles. For a non-admin it returns true, which
    // consumes the touch so the switch never changes. For an admin it sends the state the switch
    // is about to take: checked sends 0 and unchecked sends 1. It then returns false, so the
    // switch still toggles at once, and a failed AnyCallSetEvent flips it back.
    tooggleAnycallTag.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          if (!WatchPermissionManage.isCurWatchAdmin()) {
            return true;
          }
          int state = tooggleAnycallTag.isChecked() ? 0 : 1;

          ApiHelper.anycallEnable(state, creatWaitDialog(getString(R.string.submiting)));
        }

        return false;
      }
    });
  }

  /**
   * Closes the add panel with the slide-out animation and keeps the typed input.
   */
  @OnClick(R.id.iv_cancel) void cancel() {
    hidellDialog(true);
  }

  @OnClick(R.id.iv_ok) void ok() {
    String numberText = number.getText().toString().trim();
    String callName = tvCallName.getText().toString().trim();
    // The type follows the two mutually exclusive buttons: phone selected gives 0, small-code
    // selected gives 1.
    int tab = ibPhone.isSelected() ? 0 : 1;

    if (TextUtils.isEmpty(numberText) || TextUtils.isEmpty(callName)) {
      BamToast.show(R.string.incomplete_data);
      return;
    }

    // After the emptiness check, the number must have at least 3 characters: "12" is rejected and
    // "110" is accepted.
    if (numberText.length() < 3) {
      BamToast.show(R.string.the_number_needs_at_least_3);
      return;
    }

    ApiHelper.addContacts(numberText, callName, tab, creatWaitDialog(getString(R.string.submiting)));
  }

  @OnClick(R.id.iv_addmore) void addMore() {
    // Only the admin of the current watch may open the add panel.
    if (!LitepalHelper.isCurWatchAdmin()) {
      BamToast.show(getString(R.string.non_admin_cannot_add_contact));
      return;
    }

    showllDialog();
  }

  @OnClick(R.id.rl_relationship_with_baby) void rlRelationshipWithBaby() {
    WhoIamActivity.enterWhoIamActivity(this);
  }

  @OnClick(R.id.ib_small_code) void IbSmallCode() {
    // These two handlers keep exactly one of the type buttons selected; ok reads the selection.
    ibSmallCode.setSelected(true);
    ibPhone.setSelected(false);
  }

  @OnClick(R.id.ib_phone) void IbPhone() {
    ibSmallCode.setSelected(false);
    ibPhone.setSelected(true);
  }

  @OnClick(R.id.ib_select_contacts) void seletctContacts() {
    tryToContacts();
  }

  /**
   * Opens the add panel unless the local store already holds 50 or more contacts; with 49 it
   * opens. Each time it opens, the type resets to phone and the add button hides until the panel
   * closes.
   */
  private void showllDialog() {
    int total = LitepalHelper.getAllAddressBooks().size();
    if (total >= 50) {
      BamToast.show(R.string.contacts_up_to_50);
      return;
    }

    ibPhone.setSelected(true);
    ibSmallCode.setSelected(false);

    llDialog.setVisibility(View.VISIBLE);
    ivAddmore.setVisibility(View.GONE);

    llDialog.startAnimation(AnimationUtils.loadAnimation(mBaseActivity, R.anim.in));
  }

  /**
   * showAnima is false when an add or update result closes the panel, so it closes at once; the
   * cancel button passes true.
   */
  private void hidellDialog(boolean showAnima) {
    llDialog.setVisibility(View.GONE);

    ivAddmore.setVisibility(View.VISIBLE);

    if (showAnima) {
      llDialog.startAnimation(AnimationUtils.loadAnimation(mBaseActivity, R.anim.out));
    }
  }

  private void tryToContacts() {
    // On Android M and later, READ_CONTACTS is requested at runtime with code 100, and the picker
    // opens only from the success callback. Earlier versions grant it at install, so the picker
    // opens directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PermissionHelper.requestPermission(this, 100, Manifest.permission.READ_CONTACTS);
    } else {
      toContacts();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Hands the result to PermissionGen, which calls the @PermissionSuccess or @PermissionFail
    // method whose requestCode matches, here 100.
    PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @PermissionSuccess(requestCode = 100) public void doSomething() {
    toContacts();
  }

  @PermissionFail(requestCode = 100) public void doFailSomething() {
    BamToast.show(getString(R.string.permission_deny));
  }

  private void toContacts() {
    // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result Intent's
    // data.
    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    startActivityForResult(i, REQUESTCODE_SELECT_CONTACTS);
  }

  /**
   * Handles two kinds of result. The relationship branch does not check resultCode; it only needs
   * a non-null Intent carrying a non-empty name.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // 如果是调用人物称谓页面
    if (requestCode == WhoIamActivity.REQUESTCODE_CALL_NAME) {

      if (data != null) {

        String callName = data.getStringExtra(WhoIamActivity.EXTRA_NAME);

        if (!TextUtils.isEmpty(callName)) {

          tvCallName.setText(callName);
        }
      }
    } else if (requestCode == REQUESTCODE_SELECT_CONTACTS) {
      if (resultCode == Activity.RESULT_OK) {

        ContentResolver contentResolver = getContentResolver();

        Uri contactData = data.getData();

        // managedQuery gives the Activity control of this cursor's lifecycle, which is why it is
        // not closed here, unlike the phone cursor below.
        Cursor cursor = managedQuery(contactData, null, null, null, null);

        cursor.moveToFirst();

        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

        // Looks up every phone row whose CONTACT_ID equals the picked contact's _ID; the id is
        // joined into the selection text.
        Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

        // Each number overwrites the field, so the last one wins, with spaces removed: "138 0013
        // 8000" becomes "13800138000". An empty number stops the loop with a toast and leaves
        // whatever an earlier row wrote.
        while (phone.moveToNext()) {
          String usernumber =
              phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

          LogUtils.i(usernumber + " (" + username + ")");

          if (MyTextUtils.isEmpty(usernumber)) {
            BamToast.show(getString(R.string.invalid_number));
            phone.close();
            return;
          }

          number.setText(usernumber.replace(" ", ""));
        }
        phone.close();
      }
    }

    // The superclass is called for every request code, including the two handled above.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onMessageEvent(Object data) {
    // Every branch hides the wait dialog first, because the requests that opened one expect it to
    // be dismissed here whether they succeeded or failed.
    if (data instanceof ContactsGetEvent) {
      //hide dialog and refresh antomaticly
      hideWaitDialog();

      refresh.setRefreshing(false);

      ContactsGetEvent event = (ContactsGetEvent) data;
      if (event.isSuccess()) {
        // The list is read again from the local store, not from the event, and the new list goes
        // to the adapter as well as to allAddressBooks, so swipe positions stay aligned.
        allAddressBooks = LitepalHelper.getAllAddressBooks();
        contactListAdapter.setAddressBooks(allAddressBooks);
        contactListAdapter.notifyDataSetChanged();

        BamToast.show(R.string.synchronous_success);
      } else {
        // On failure the event's payload is cast to a String and shown as the message.
        BamToast.show((String) event.getObj());
      }
    } else if (data instanceof ContactsAddEvent || data instanceof ContactsUpdateEvent) {
      hideWaitDialog();

      // Add and update share this path: the panel closes and both inputs are cleared even when the
      // request failed.
      hidellDialog(false);

      // reset
      tvCallName.setText("");
      number.setText("");

      BaseEvent event = (BaseEvent) data;

      if (event.isSuccess()) {
        allAddressBooks = LitepalHelper.getAllAddressBooks();
        contactListAdapter.setAddressBooks(allAddressBooks);
        contactListAdapter.notifyDataSetChanged();

        BamToast.show(R.string.text_success);
      } else {
        BamToast.show((String) event.getObj());
      }
    } else if (data instanceof AnyCallSetEvent) {
      hideWaitDialog();

      AnyCallSetEvent event = (AnyCallSetEvent) data;
      if (event.isSuccess()) {
        BamToast.show(R.string.text_success);
      } else {
        //try to revert switch state
        tooggleAnycallTag.setChecked(!tooggleAnycallTag.isChecked());

        BamToast.show((String) event.getObj());
      }
    } else if (data instanceof AnyCallGetEvent) {
      hideWaitDialog();

      AnyCallGetEvent event = (AnyCallGetEvent) data;
      if (event.isSuccess()) {
        CommonData commonData = (CommonData) event.getObj();

        // An anycall value of 1 means enabled; any other value leaves the switch off.
        tooggleAnycallTag.setChecked(commonData.getAnycall() == 1);

        BamToast.show(R.string.synchronous_success);
      } else {
        BamToast.show((String) event.getObj());
      }
    }
  }

  /**
   * Builds the swipe menu for each row. Only deleteItem is added to the menu, which is why
   * onMenuItemClick treats index 0 as delete.
   */
  private class MySwipeMenuCreator implements SwipeMenuCreator {

    @Override public void create(SwipeMenu menu) {
      // create "setting admin" item
      SwipeMenuItem openItem = new SwipeMenuItem(mBaseActivity);
      openItem.setBackground(R.color.main_gray);
      // set item width
      openItem.setWidth(DensityUtil.dip2px(90));
      // set item title
      openItem.setTitle(getString(R.string.set_become_admin));
      // set item title color
      openItem.setTitleColor(0xFFFFFFFF);
      // set item title font size
      openItem.setTitleSize(14);

      // create "delete" item
      SwipeMenuItem deleteItem = new SwipeMenuItem(mBaseActivity);
      // Each button is 90dp wide after conversion to pixels, with white 14-size title text on a
      // colored background.
      deleteItem.setBackground(R.color.red);
      // set item width
      deleteItem.setWidth(DensityUtil.dip2px(90));
      // set item title
      deleteItem.setTitle(getString(R.string.delete_contacts));
      // set item title color
      deleteItem.setTitleColor(0xFFFFFFFF);
      // set item title font size
      deleteItem.setTitleSize(14);
      // add to menu

      menu.addMenuItem(deleteItem);
    }
  }
}
