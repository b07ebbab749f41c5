/*
 * Collects an e-mail address and a mobile number and passes both to a presenter for validation and
 * profile lookup; the presenter then reports back through the IGetStartedView methods below. On a
 * successful link the fragment moves on to the sign-in screen through the host's callbacks, and
 * the host also shows and hides the progress dialog. The host activity is captured in onAttach and
 * the arguments are read in onCreate. onCreateView must build the presenter before initViews,
 * because initViews already calls it to write the "+91- " prefix into the phone field.
 */
package com.belretia.sdk.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.presenter.fragmentPresenter.IGetStartedPresenter;
import com.belretia.sdk.presenter.fragmentPresenterImpl.IGetStartedPresenterImpl;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.ui.R;
import com.belretia.sdk.ui.activities.LoginFlowActivity;
import com.belretia.sdk.ui.events.FragmentCallbacks;
import com.belretia.sdk.ui.utils.Utils;
import com.belretia.sdk.ui.widgets.CustomTextInputLayout;
import com.belretia.sdk.view.fragmentView.IGetStartedView;
import com.orhanobut.logger.Logger;

import java.util.Arrays;

/**
 * This screen asks for the user's e-mail address and mobile number to start the Citrus login flow.
 */
public class RegisterGetStartedRegistration extends Fragment implements IGetStartedView, View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_EMAIL = "email";
    private static final String ARG_MOBILE = "mobile";

    EditText phoneNoET;
    CustomTextInputLayout phoneInputLayout;
    EditText emailAddET;
    /**
     * Both start as empty strings but take whatever onCreate reads from the arguments, which can
     * be null when newInstance was given null.
     */
    String valEmail = "";
    String valMobile = "";
    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private FragmentCallbacks mListener;
    private CustomTextInputLayout emailInputLayout;
    IGetStartedPresenter iGetStartedPresenter;

    public RegisterGetStartedRegistration() {
        // Required empty public constructor
    }


    private void initListeners() {
        emailAddET.addTextChangedListener(new Utils.EditTextInputWatcher(emailInputLayout));
        phoneNoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // An empty field is skipped, so clearing the whole field leaves the prefix off
                    // and keeps any shown error.
                    if (s.toString().length() > 0) {

                        // Only text that lacks the prefix is handed back to the presenter, so text
                        // that already carries it passes through without another rewrite.
                        if (!s.toString().startsWith("+91- ")) {
                            iGetStartedPresenter.addPhoneNumberPrefix(s.toString());
                            iGetStartedPresenter.setSelection(phoneNoET.getText(), phoneNoET.getText().length());
                        }
                        // Any edit that leaves text in the field clears an earlier mobile error,
                        // so a stale message does not stay while the user corrects the number.
                        phoneInputLayout.setError(null);
                        phoneInputLayout.setErrorEnabled(false);
                    }
                } catch (IndexOutOfBoundsException e) {
                    Logger.e("IndexOutOfBoundsException" + Arrays.toString(e.getStackTrace()));
                }
            }
        });

        emailAddET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Either a hardware Enter key or the keyboard's Done action submits; this is the
                // same validation call the Get Started button makes.
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    // the user is done typing.
                    Logger.d("Enter pressed");
                    iGetStartedPresenter.validateAndGetProfile(emailAddET.getText().toString().trim(), phoneNoET.getText().toString().trim());
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // of the action still runs after submitting.
                return false;
            }
        });
    }

    private void initViews(View view) {
        phoneNoET = view.findViewById(R.id.phone_no_et);
        phoneInputLayout = view.findViewById(R.id.phone_textInput);
        emailAddET = view.findViewById(R.id.email_address_et);
        emailInputLayout = view.findViewById(R.id.email_address_textInput);
        // Writes the prefix before any listener is attached, so this first write does not reach
        // the phone watcher.
        iGetStartedPresenter.addPhoneNumberPrefix("+91- ");
        iGetStartedPresenter.setSelection(phoneNoET.getText(), phoneNoET.getText().length());

        view.findViewById(R.id.button_get_started).setOnClickListener(this);
        view.findViewById(R.id.info_button).setOnClickListener(this);
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param paramEmail  E-mail address to prefill.
     * @param paramMobile Mobile number to prefill.
     * @return A new instance of fragment RegisterGetStartedRegistration.
     */
    public static RegisterGetStartedRegistration newInstance(String paramEmail, String paramMobile) {
        // Values go through the arguments Bundle rather than the constructor, so the fragment
        // still has them when the system recreates it with the empty constructor.
        RegisterGetStartedRegistration fragment = new RegisterGetStartedRegistration();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, paramEmail);
        args.putString(ARG_MOBILE, paramMobile);
        fragment.setArguments(args);
        return fragment;
    }

    private void setUserDetails() {
        // TextUtils.isEmpty is true for both null and "", so in either case the mobile field keeps
        // the prefix that initViews wrote.
        if (!TextUtils.isEmpty(valMobile)) {
            phoneNoET.setText(valMobile);
        }
        emailAddET.setText(valEmail);
    }

    @Override
    public void hideProgress() {
        // Skips the callback when the fragment has no activity or the activity is closing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            mListener.dismissProgressDialog();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentCallbacks; any other context fails at once here rather
        // than later on first use.
        if (context instanceof FragmentCallbacks) {
            mListener = (FragmentCallbacks) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentCallbacks");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_get_started) {
            iGetStartedPresenter.validateAndGetProfile(emailAddET.getText().toString().trim(), phoneNoET.getText().toString().trim());
        } else if (v.getId() == R.id.info_button) {
            // The dialog's only button has an empty handler, so pressing it just closes the
            // dialog.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.text_login_dialog_title)
                    .setMessage(R.string.text_login_dialog_message)
                    .setPositiveButton(R.string.ok_got_it, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            valEmail = getArguments().getString(ARG_EMAIL);
            valMobile = getArguments().getString(ARG_MOBILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register_get_started, container, false);
        // The presenter gets this fragment as its view and is rebuilt every time the view is
        // created.
        iGetStartedPresenter = new IGetStartedPresenterImpl(this, getActivity());
        initViews(view);
        initListeners();
        // This runs after initListeners, so the prefilled mobile number goes through the phone
        // watcher and gets the prefix if it lacks one. With no mobile handed in, the field keeps
        // the prefix that initViews wrote.
        setUserDetails();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onLinkUserError(CitrusError error) {
        // isAdded() is checked first, so getActivity() is not null when isFinishing() is called.
        if (isAdded() && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLinkUserSuccess(String email, String mobile) {
        if (isAdded() && !getActivity().isFinishing()) {
            // Passes on the e-mail and mobile that the presenter reported, not the raw field text.
            mListener.navigateTo(RegisterSignInRegistration.newInstance(email, mobile), 14);
        }
    }

    @Override
    public void setLinkUserExtendedResponse(LinkUserExtendedResponse linkUserExtendedResponse) {
        // The cast requires the host to be a LoginFlowActivity; any other host throws
        // ClassCastException here.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((LoginFlowActivity) getActivity()).setLinkUserExtendedResponse(linkUserExtendedResponse);
        }
    }

    @Override
    public void setPhoneNoPrefix(Spannable phoneNumber) {
        ForegroundColorSpan prefixColorSpan = new ForegroundColorSpan(Utils.getColor(getActivity(), R.color.citrus_label_color));
        // The span covers the first five characters, the length of "+91- ", so the text must be at
        // least that long or setSpan throws; being exclusive at both ends, characters typed right
        // after the prefix do not take the label colour.
        phoneNumber.setSpan(prefixColorSpan, 0, "+91- ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        iGetStartedPresenter.setSelection(phoneNoET.getText(), phoneNoET.getText().length());
        phoneNoET.setText(phoneNumber);
    }

    @Override
    public void setSelection(Spannable phoneNumber, int length) {
        // Length here is a character offset, so passing the text length puts the cursor at the
        // end, after the prefix, for example at offset 5 for a bare "+91- ".
        Selection.setSelection(phoneNumber, length);
    }

    @Override
    public void showEmailError(int error) {
        // The argument is a string resource id, resolved with getString before it is shown on the
        // layout.
        Utils.setErrorInputLayout(emailAddET, getString(error), emailInputLayout);
    }

    @Override
    public void showMobileError(int error) {
        Utils.setErrorInputLayout(phoneNoET, getString(error), phoneInputLayout);
    }

    @Override
    public void showProgress(int message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The false flag and the resolved message go to the host's progress dialog, under the
            // same activity check as hideProgress.
            mListener.showProgressDialog(false, getString(message));
        }
    }
}
