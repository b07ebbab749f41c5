/*
 * Sign-in fragment of the login flow. It shows the email and mobile from its arguments, and on the
 * button tap passes the typed password, together with the user stored on the hosting
 * LoginFlowActivity, to its presenter. The presenter answers through the ISignInView methods:
 * progress goes through the host's FragmentCallbacks dialog, success sets RESULT_OK and finishes
 * the activity, and an error shows a toast. The host must be a LoginFlowActivity that implements
 * FragmentCallbacks, as onAttach and onClick cast to these.
 */
package com.belretia.sdk.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belretia.sdk.presenter.fragmentPresenter.ISignInPresenter;
import com.belretia.sdk.presenter.fragmentPresenterImpl.ISignInPresenterImpl;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.ui.R;
import com.belretia.sdk.ui.activities.LoginFlowActivity;
import com.belretia.sdk.ui.events.FragmentCallbacks;
import com.belretia.sdk.view.fragmentView.ISignInView;

/**
 * The sign-in step of the login flow: signs in, with a password, the user that the get-started
 * step found, and ends the flow on success.
 */
public class RegisterSignInRegistration extends Fragment implements ISignInView, View.OnClickListener {

    /**
     * Argument keys, written by newInstance and read back in onCreateView.
     */
    private static final String ARG_EMAIL = "email";
    private static final String ARG_MOBILE = "mobile";

    private EditText passwordET;
    private FragmentCallbacks mListener;
    private ISignInPresenter iSignInPresenter;

    public static RegisterSignInRegistration newInstance(String email, String mobile) {
        RegisterSignInRegistration fragment = new RegisterSignInRegistration();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_MOBILE, mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stops at once if the host cannot show progress, because showProgress and hideProgress
        // call mListener.
        if (context instanceof FragmentCallbacks) {
            mListener = (FragmentCallbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentCallbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_sign_in, container, false);
        // The presenter is created along with the view, so it exists before the sign-in button can
        // be tapped.
        iSignInPresenter = new ISignInPresenterImpl(this, getActivity());
        ((TextView) view.findViewById(R.id.sign_in_user_tv)).setText(
                getArguments().getString(ARG_EMAIL) + "\n" + getArguments().getString(ARG_MOBILE));
        passwordET = view.findViewById(R.id.sign_in_password_et);
        view.findViewById(R.id.button_sign_in).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment does not hold on to the activity once it is detached.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // The user comes from the activity, where the get-started step stored it; the password is
        // sent as typed, with no check here.
        iSignInPresenter.login(((LoginFlowActivity) getActivity()).getLinkUserExtendedResponse(),
                passwordET.getText().toString());
    }

    @Override
    public void showProgress(int message) {
        // Skipped when the activity is gone or closing, since a reply can arrive late; the dialog
        // is not cancelable, so the user waits for the reply.
        if (getActivity() != null && !getActivity().isFinishing()) {
            mListener.showProgressDialog(false, getString(message));
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            mListener.dismissProgressDialog();
        }
    }

    @Override
    public void onLoginSuccess() {
        // isAdded guards getActivity, which is null once the fragment is detached; finishing with
        // RESULT_OK ends the whole login flow.
        if (isAdded() && !getActivity().isFinishing()) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onLoginError(CitrusError error) {
        if (isAdded() && !getActivity().isFinishing()) {
            // The error's message is shown as it is, both for a failed lookup and for a failed
            // login.
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
