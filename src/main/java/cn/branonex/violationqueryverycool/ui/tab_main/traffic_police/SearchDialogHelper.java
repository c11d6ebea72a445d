/*
 * Opens a top-anchored, full-width search dialog over an Activity and forwards the typed keyword
 * to a search screen. showSearchDialog builds the dialog, its listeners and the keyboard handling.
 * A text watcher switches the right-hand button between cancelling and searching as the input
 * empties or fills. Either search path closes the dialog before openSearchPoi starts the search
 * activity for a result. openViolationSearchPoi starts a related screen directly with a supplied
 * keyword.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.traffic_police;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationSearchPoiActivity;
import cn.branonex.violationqueryverycool.widget.customdialog.SoftInputDialog;

public class SearchDialogHelper {
	public static void showSearchDialog(final Context context, String keyWord, final String cityName) {
		// The context must be an Activity; this cast, and the ones in both open methods, throw
		// otherwise.
		Display screenDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		LayoutInflater inflater = LayoutInflater.from(context);
		final SoftInputDialog searchDialog = new SoftInputDialog(context,
				R.style.chelunbarSearchDialog);
		final InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		View view =  inflater.inflate(R.layout.chelunbar_search, null);

		final EditText searchInput = (EditText) view.findViewById(R.id.chelunbar_search_input);

		searchDialog.setInputField(searchInput);
		// The keyword is set only as hint text and is not what openSearchPoi sends.
		searchInput.setHint(keyWord);
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key searches even when the input is empty, unlike the
				// button, which searches only once text exists. Returning false also leaves the
				// action to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchInput.clearFocus();
					inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
					searchDialog.cancel();
					openSearchPoi(context, searchInput,cityName);
				}
				return false;
			}
		});


		// Cancel and dismiss both hide the keyboard, so it closes whichever way the dialog goes
		// away.
		searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				searchInput.clearFocus();
				inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			}
		});
		searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dialog) {
			}
		});
		searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			}
		});


		// This first listener only cancels; the text watcher replaces it on every text change.
		final Button cancel = (Button) view.findViewById(R.id.chelunbar_search_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchInput.clearFocus();
				inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchDialog.cancel();
			}
		});
		final ImageView clear = (ImageView) view.findViewById(R.id.chelunbar_search_clear);
		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing the text fires the watcher, which returns the button to its cancel
				// state and hides this icon.
				searchInput.setText("");
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty input shows the "取消" label, hides the clear icon and makes the button only
				// cancel. Any text shows "搜索", reveals the icon and makes the button search.
				// Typing one letter switches to search; deleting it switches back.
				if ("".equals(s.toString())) {
					cancel.setText("取消");
					clear.setVisibility(View.GONE);
					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							searchInput.clearFocus();
							inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
							searchDialog.cancel();
						}
					});
				} else {
					cancel.setText("搜索");
					clear.setVisibility(View.VISIBLE);
					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							searchInput.clearFocus();
							inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
							searchDialog.cancel();
							openSearchPoi(context, searchInput,cityName);
						}
					});
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});
		searchDialog.addContentView(view, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
		Window window = searchDialog.getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		p.gravity = Gravity.TOP;
		// Display width plus top gravity lays the dialog as a bar across the top of the screen.
		p.width = screenDisplay.getWidth();
		window.setAttributes(p);
		searchDialog.show();
		// Forces the keyboard open right after showing so typing can start at once; the listeners
		// above hide it again on close.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private static void openSearchPoi(final Context context, final EditText searchInput, final String cityName) {
		// Request code 1000 routes the result back to the calling activity's onActivityResult;
		// openViolationSearchPoi uses the same code.
		Intent intent = new Intent(context, SearchPoiActivity.class);
		// Sends the typed text, not the hint, as the keyword.
		intent.putExtra("extra_keyword", searchInput.getText().toString());
		intent.putExtra("extra_city", cityName);
		((Activity) context).startActivityForResult(intent, 1000);
	}

	public static void openViolationSearchPoi(final Context context,String keyword,String cityName) {
		Intent intent = new Intent(context, ViolationSearchPoiActivity.class);
		intent.putExtra("extra_keyword", keyword);
		intent.putExtra("extra_city", cityName);
		((Activity) context).startActivityForResult(intent, 1000);
	}

}
