/*
 * Collects a six-character join code through one hidden EditText that receives all typing, with
 * six visible single-character boxes that only mirror it. The text watcher copies the newest
 * character, uppercased, into its box, clears the boxes after it and highlights the next one.
 * Focusing any visible box redirects focus and the keyboard to the hidden field. The delete key
 * trims the hidden text. At six characters the submit card is enabled and sends the hidden text to
 * the presenter. The presenter answers with showToasty or loadNextActivity, which stores the
 * circle id and opens the confirm screen.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm.JoinCircleConfirmActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import java.util.Objects;

public class JoinCircleFragment extends Fragment implements JoinCircleContract.View,
        View.OnFocusChangeListener,
        View.OnKeyListener,
        TextWatcher {

    /**
     * Holds the real code text. The six boxes below are display only.
     */
    private EditText mPinHiddenEditText;
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;
    private EditText mPinFifthDigitEditText;
    private EditText mPinSixDigitEditText;
    private View mView;

    private CardView btnSubmit;

    /**
     * Must be set before onCreateView whenever a "joinCircle" argument exists, because init calls
     * the presenter at once.
     */
    private JoinCircleContract.Presenter mPresenter;


    @Override
    public void setPresenter(JoinCircleContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Resets all six backgrounds, then acts on the hidden text's length. Example: "ab3" has length
     * 3, so the third box gets "3", boxes four to six are cleared and the fourth box is
     * highlighted. Earlier boxes keep their values. Lengths above six match no branch, so every
     * box keeps the default background and handleButtonState disables the card.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setDefaultPinBackground(mPinFirstDigitEditText);
        setDefaultPinBackground(mPinSecondDigitEditText);
        setDefaultPinBackground(mPinThirdDigitEditText);
        setDefaultPinBackground(mPinForthDigitEditText);
        setDefaultPinBackground(mPinFifthDigitEditText);
        setDefaultPinBackground(mPinSixDigitEditText);

        // Empty text clears the first box and highlights it as the next slot.
        if (s.length() == 0) {
            setFocusedPinBackground(mPinFirstDigitEditText);
            mPinFirstDigitEditText.setText("");
        } else if (s.length() == 1) {
            String mPin1 = "" + s.charAt(0);
            mPin1 = mPin1.toUpperCase();
            setFocusedPinBackground(mPinSecondDigitEditText);
            mPinFirstDigitEditText.setText(mPin1);
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifthDigitEditText.setText("");
            mPinSixDigitEditText.setText("");
        } else if (s.length() == 2) {
            String mPin2 = "" + s.charAt(1);
            mPin2 = mPin2.toUpperCase();
            setFocusedPinBackground(mPinThirdDigitEditText);
            mPinSecondDigitEditText.setText(mPin2);
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifthDigitEditText.setText("");
            mPinSixDigitEditText.setText("");
        } else if (s.length() == 3) {
            String mPin3 = "" + s.charAt(2);
            mPin3 = mPin3.toUpperCase();
            setFocusedPinBackground(mPinForthDigitEditText);
            mPinThirdDigitEditText.setText(mPin3);
            mPinForthDigitEditText.setText("");
            mPinFifthDigitEditText.setText("");
            mPinSixDigitEditText.setText("");
        } else if (s.length() == 4) {
            String mPin4 = "" + s.charAt(3);
            mPin4 = mPin4.toUpperCase();
            setFocusedPinBackground(mPinFifthDigitEditText);
            mPinForthDigitEditText.setText(mPin4);
            mPinFifthDigitEditText.setText("");
            mPinSixDigitEditText.setText("");
        } else if (s.length() == 5) {
            String mPin5 = "" + s.charAt(4);
            mPin5 = mPin5.toUpperCase();
            setFocusedPinBackground(mPinSixDigitEditText);
            mPinFifthDigitEditText.setText(mPin5);
            mPinSixDigitEditText.setText("");
        } else if (s.length() == 6) {
            String mPin6 = "" + s.charAt(5);
            mPin6 = mPin6.toUpperCase();
            setDefaultPinBackground(mPinSixDigitEditText);
            mPinSixDigitEditText.setText(mPin6);
            hideSoftKeyboard(mPinSixDigitEditText);
        }

        // Runs on every change, so the card's state always follows the current length.
        handleButtonState(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Whichever box gains focus, focus moves to the hidden field and the keyboard opens, so all
     * typing lands there. Losing focus does nothing.
     */
    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_second_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_third_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_fifth_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.pin_six_edittext:
                if (hasFocus) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
        }
    }

    /**
     * Only a DEL key-down on the hidden field is handled and consumed. Other keys on the hidden
     * field, and any key on a visible box, return false and get default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Clears the box of the last character before trimming. Example: at length
                        // 4 the fourth box empties, the text drops to three characters, and the
                        // watcher then rewrites the third box and highlights the fourth.
                        if (mPinHiddenEditText.getText().length() == 6) {
                            mPinSixDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 5) {
                            mPinFifthDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 4) {
                            mPinForthDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 3) {
                            mPinThirdDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 2) {
                            mPinSecondDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 1) {
                            mPinFirstDigitEditText.setText("");
                        }

                        // The length check keeps subSequence from getting an end index of -1 on
                        // empty text.
                        if (mPinHiddenEditText.length() > 0) {
                            mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));
                            // setText puts the cursor at the start; the next key goes at the end.
                            mPinHiddenEditText.setSelection(mPinHiddenEditText.length());
                        }

                        // Consuming the key stops the EditText from deleting a character as well,
                        // which would remove two per press.
                        return true;
                    }

                break;

                default:
                return false;
            }
        }

        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_join_circle, container, false);

        // The optional "joinCircle" argument lets the fragment open with a code already filled in.
        // init runs before the listeners are attached, so pre-filling the boxes never triggers the
        // text watcher.
        init(getArguments() != null ? getArguments().getString("joinCircle") : null);
        setListeners();
        setPINListeners();
        return mView;
    }

    /**
     * requireNonNull throws if the fragment is detached from its activity.
     */
    public void hideSoftKeyboard(EditText editText) {
        if (editText == null)
            return;
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    private void setDefaultPinBackground(EditText editText) {
        setViewBackground(editText, getResources().getDrawable(R.drawable.cube_edit_text));
    }


    /**
     * requestFocus has no effect on a view that is not focusable, so focusability is turned on
     * first.
     */
    public static void setFocus(EditText editText) {
        if (editText == null)
            return;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }


    private void setFocusedPinBackground(EditText editText) {
        setViewBackground(editText, getResources().getDrawable(R.drawable.cube_enable_edit_text));
    }

    /**
     * The text watcher goes only on the hidden field. All seven fields get the key listener, but
     * onKey acts only for the hidden one.
     */
    private void setPINListeners() {
        mPinHiddenEditText.addTextChangedListener(this);

        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);
        mPinFifthDigitEditText.setOnFocusChangeListener(this);
        mPinSixDigitEditText.setOnFocusChangeListener(this);

        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);
        mPinFifthDigitEditText.setOnKeyListener(this);
        mPinSixDigitEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);
    }

    /**
     * <p>Sets background of the view.</p>
     * Does nothing if the view or the background is null.
     */
    public void setViewBackground(View view, Drawable background) {
        if (view == null || background == null)
            return;

        view.setBackground(background);
    }

    public void showSoftKeyboard(EditText editText) {
        if (editText == null)
            return;
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    /**
     * A supplied code has its dashes removed ("ABC-123" becomes "ABC123"), its first six
     * characters are shown in the boxes, the card is styled as enabled, and the code is checked
     * immediately. At least six characters must remain after stripping, or charAt fails. The
     * hidden field stays empty in this path.
     */
    private void init(String joinCircle) {
        btnSubmit = mView.findViewById(R.id.cv_bt_submit);

        mPinFirstDigitEditText = mView.findViewById(R.id.pin_first_edittext);
        mPinSecondDigitEditText = mView.findViewById(R.id.pin_second_edittext);
        mPinThirdDigitEditText = mView.findViewById(R.id.pin_third_edittext);
        mPinForthDigitEditText = mView.findViewById(R.id.pin_forth_edittext);
        mPinFifthDigitEditText = mView.findViewById(R.id.pin_fifth_edittext);
        mPinHiddenEditText = mView.findViewById(R.id.pin_hidden_edittext);
        mPinSixDigitEditText = mView.findViewById(R.id.pin_six_edittext);

        if (joinCircle != null) {
            Log.e("codeOfJoin", "join code received");
            joinCircle = joinCircle.replace("-", "");
            mPinFirstDigitEditText.setText("" + joinCircle.charAt(0));
            mPinSecondDigitEditText.setText("" + joinCircle.charAt(1));
            mPinThirdDigitEditText.setText("" + joinCircle.charAt(2));
            mPinForthDigitEditText.setText("" + joinCircle.charAt(3));
            mPinFifthDigitEditText.setText("" + joinCircle.charAt(4));
            mPinSixDigitEditText.setText("" + joinCircle.charAt(5));
            btnSubmit.setClickable(true);
            btnSubmit.setCardBackgroundColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.colorPrimary));
            mPresenter.joinCircleCheck(joinCircle);
        }

    }

    /**
     * The click listener captures the string that had exactly six characters at that change, so a
     * click submits that value. Below six the card turns unclickable and gray.
     */
    private void handleButtonState(String joinCircleCode) {
        if (joinCircleCode.length() == 6) {

            btnSubmit.setClickable(true);
            btnSubmit.setCardBackgroundColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.colorPrimary));
            btnSubmit.setOnClickListener((V) -> {
                mPresenter.joinCircleCheck(joinCircleCode);
            });
        } else {
            btnSubmit.setClickable(false);
            btnSubmit.setCardBackgroundColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.disable_gray));

        }
    }

    private void setListeners() {

    }

    @Override
    public void onError(int resourceId) {

    }

    @Override
    public void onError(String message) {

    }

    /**
     * On failure, a message containing "user" in any case has each exact "User" replaced with
     * "You". For example, "User already in circle" becomes "You already in circle", while a
     * lowercase "user" stays as it is. Success shows nothing.
     */
    @Override
    public void showToasty(String toastyType, String message) {
        switch (toastyType) {
            case "toasty_success":
                break;
            case "toasty_failure":
                if (message.toLowerCase().contains("user")) {
                    message = message.replace("User", "You");
                }
                DialogsToatSnackbarsHelper.showToast(getContext(), message);


        }


    }

    /**
     * Does nothing once the fragment has no context. Otherwise it saves the circle id to
     * preferences, then passes the whole response to the confirm activity under
     * "circle_response_call".
     */
    @Override
    public void loadNextActivity(JoinCircleResponse response) {
        if (getContext() != null) {
            Intent i = new Intent(getContext(), JoinCircleConfirmActivity.class);
            SharedPreferenceUtils.getInstance(getContext()).setValue("current_circle_id", response.getData().getId().intValue());
            i.putExtra("circle_response_call", response);
            startActivity(i);
        }
    }
}
