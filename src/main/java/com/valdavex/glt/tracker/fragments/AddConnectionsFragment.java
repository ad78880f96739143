/*
 * Screen for showing the user's own code, sharing or copying it, and entering another user's code
 * to add a connection. onAttach captures the host activity, the session and the connection
 * repository. onCreateView binds the views, shows the current code and subscribes to the
 * activity's error-strip stream, which gates both the connect and change-code buttons. A connect
 * click runs the repository's addConnection and maps the result to a toast. requestNewCode fetches
 * a fresh code from the API. All three subscriptions are replaced as work starts and are cancelled
 * in onDestroyView, together with the view unbind.
 */
package com.valdavex.glt.tracker.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valdavex.glt.tracker.AppComponent;
import com.valdavex.glt.tracker.ChangeCodeDialogFactory;
import com.valdavex.glt.tracker.Connection;
import com.valdavex.glt.tracker.ConnectionRepository;
import com.valdavex.glt.tracker.LauncherActivity;
import com.valdavex.glt.tracker.LazyDialog;
import com.valdavex.glt.tracker.Log;
import com.valdavex.glt.tracker.TrackerApp;
import com.valdavex.glt.tracker.UserSession;
import com.valdavex.locationshare.R;

import java.net.HttpURLConnection;

import retrofit2.HttpException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class AddConnectionsFragment extends Fragment {

    @BindView(R.id.enterCode)
    protected EditText codeEditText;

    @BindView(R.id.add_button)
    protected Button connectButton;

    @BindView(R.id.code_text)
    protected TextView codeTextView;

    @BindView(R.id.connection_progress)
    protected ProgressBar connectionProgress;

    @BindView(R.id.change_code_progress)
    protected ProgressBar changeCodeProgress;

    @BindView(R.id.change_code_button)
    protected Button changeCodeButton;

    /**
     * False while the activity's error strip reports an error; updateConnectButton ANDs it with
     * its other conditions, so the button stays disabled whatever the input.
     */
    private boolean connectEnabled = true;
    /**
     * All start as already-unsubscribed placeholders, so onDestroyView can unsubscribe them
     * unconditionally, even if nothing was ever started.
     */
    private Subscription connectSubscription = Subscriptions.unsubscribed();
    private Subscription newCodeSubscription = Subscriptions.unsubscribed();
    private Subscription errorStripSubscription = Subscriptions.unsubscribed();
    private Unbinder unbinder;
    public LauncherActivity activity;
    private UserSession userSession;
    private ConnectionRepository connectionRepository;

    /**
     * Wraps a ChangeCodeDialogFactory that is handed this fragment; the dialog is obtained through
     * get() only when the change-code button is clicked.
     */
    private final LazyDialog<AlertDialog> changeCodeDialog = LazyDialog.of(new ChangeCodeDialogFactory(this));

    /**
     * Returns the change-code area to its idle state after a code request ends, on success or
     * failure; requestNewCode swaps the two views the other way when it starts.
     */
    private void resetChangeCodeView() {
        changeCodeProgress.setVisibility(View.GONE);
        changeCodeButton.setVisibility(View.VISIBLE);
    }

    private void onConnectionFinished() {
        connectionProgress.setVisibility(View.GONE);
        updateConnectButton();
    }

    /**
     * Enabled only when no error is shown, no add request is running (progress GONE) and the field
     * holds text. Example: no error, progress GONE and text "ab" enable it; deleting back to ""
     * disables it again through CodeTextWatcher.
     */
    private void updateConnectButton() {
        connectButton.setEnabled(connectEnabled
                                         && connectionProgress.getVisibility() == View.GONE
                                         && codeEditText.getText() != null
                                         && !codeEditText.getText().toString().isEmpty());
    }

    /**
     * Hiding the button while the spinner shows keeps a second request from being started while
     * one is running.
     */
    public final void requestNewCode() {
        changeCodeProgress.setVisibility(View.VISIBLE);
        changeCodeButton.setVisibility(View.GONE);

        // Runs the request on the IO scheduler and delivers on the main thread, because both
        // callbacks touch views; the subscription is stored so onDestroyView can cancel it.
        newCodeSubscription = TrackerApp.getComponent().apiClient().getApi().generateNewCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    Log.info("New code loaded %s", code);
                    userSession.updateCode(code);
                    codeTextView.setText(code);
                    resetChangeCodeView();
                }, error -> {
                    // On failure the old code stays in the session and on screen; only a toast is
                    // shown.
                    Log.info(error, "Failed to load code");
                    Toast.makeText(activity, getString(R.string.toast_code_unavailable), Toast.LENGTH_SHORT).show();
                    resetChangeCodeView();
                });
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a LauncherActivity, and any other host throws
        // ClassCastException here; the field is later used for toasts, system services and the
        // error-strip stream.
        this.activity = (LauncherActivity) activity;

        final AppComponent component = TrackerApp.getComponent();
        userSession = component.userSession();
        connectionRepository = component.connectionRepository();
    }

    @OnClick(R.id.overlay_button_back)
    protected void onBackButtonClick() {
        ((LauncherActivity) getActivity()).closeOverlay();
    }

    @OnClick(R.id.change_code_button)
    protected void onChangeCodeButtonClick() {
        changeCodeDialog.get().show();
    }

    @OnClick(R.id.add_button)
    protected void onConnectButtonClick() {

        // Hides the keyboard first, so the toast that follows is not covered by it.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
        }


        final AppComponent component = TrackerApp.getComponent();

        // The offline check comes before the spinner is shown, so an early return leaves the
        // button state untouched and only shows the generic failure toast.
        if (!component.networkState().isConnected()) {
            Toast.makeText(activity, getString(R.string.contact_added_fail), Toast.LENGTH_LONG).show();
            Log.error("Failed to add contact, connection missing");
            return;
        }

        // Making the progress bar visible before updateConnectButton disables the button for the
        // whole request, which blocks duplicate submissions.
        connectionProgress.setVisibility(View.VISIBLE);
        updateConnectButton();

        final String code = codeEditText.getText().toString();
        // No subscribeOn here, so the work runs on whatever thread addConnection arranges; only
        // delivery is moved to the main thread for the view updates.
        connectSubscription = connectionRepository
                .addConnection(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connection -> {
                    Toast.makeText(activity,
                                   getString(R.string.contact_added_success, connection.getUser().name),
                                   Toast.LENGTH_LONG)
                            .show();

                    Log.info("Contact added %s", connection.getUser());
                    // Clearing the field fires CodeTextWatcher, which leaves the button disabled
                    // because the text is now empty.
                    codeEditText.setText("");
                    onConnectionFinished();
                }, error -> {
                    // Errors map to three messages. A duplicate connection names the user already
                    // connected, an HTTP 404 selects the bad-code text, and anything else falls
                    // back to the generic failure text. Example: a retrofit HttpException with
                    // code 404 yields contact_added_bad_code.
                    final String errorMessage;

                    if (error instanceof ConnectionRepository.DuplicateConnectionException) {
                        final ConnectionRepository.DuplicateConnectionException exception =
                                (ConnectionRepository.DuplicateConnectionException) error;
                        final Connection userData = exception.connection;
                        errorMessage = getString(R.string.contact_added_duplicate, userData.getUser().name);
                    } else if (error instanceof HttpException && ((HttpException) error).code() == HttpURLConnection.HTTP_NOT_FOUND) {
                        errorMessage = getString(R.string.contact_added_bad_code);
                    } else {
                        errorMessage = getString(R.string.contact_added_fail);
                    }

                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    onConnectionFinished();
                });
    }

    @OnClick(R.id.button_copy_code)
    protected void onCopyButtonClick() {
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable, the copy and its toast are both skipped.
        if (clipboard == null) {
            return;
        }
        // Copies the code stored in the session, not the text of the label.
        clipboard.setText(userSession.account.code);
        Toast.makeText(activity, activity.getString(R.string.toast_code_copied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_add_connections, container, false);
        // Binding must happen before any view field below is touched; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        codeEditText.addTextChangedListener(new CodeTextWatcher());
        codeEditText.setOnEditorActionListener(new EditorActionListener());

        final Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        codeTextView.setTypeface(font);
        codeTextView.setText(userSession.account.code);

        changeCodeButton.setPaintFlags(changeCodeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Each emission sets connectEnabled, updates the connect button and hides the change-code
        // button while an error is shown; there is no observeOn, so it runs on the thread the
        // activity's stream emits on.
        errorStripSubscription = activity
                .getErrorStripStateChanges()
                .subscribe(hasError -> {
                    connectEnabled = !hasError;
                    updateConnectButton();
                    changeCodeButton.setVisibility(connectEnabled ? View.VISIBLE : View.GONE);
                });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the bindings and cancels all three subscriptions, so results of pending
        // requests are not delivered after the views are gone.
        super.onDestroyView();
        unbinder.unbind();
        connectSubscription.unsubscribe();
        newCodeSubscription.unsubscribe();
        errorStripSubscription.unsubscribe();
    }

    @OnClick(R.id.button_share_code)
    protected void onShareButtonClick() {
        final String title = activity.getString(R.string.share_window_title);
        final String subject = activity.getString(R.string.share_title);
        // The shared text embeds the account's share link, not the raw code; createChooser lets
        // the user pick the target app.
        final String text = activity.getString(R.string.share_text, userSession.account.shareLink);

        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(sendIntent, title));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Hides the keyboard for whichever view in the activity has focus, not only the code
        // field, whenever the fragment stops.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Treats one editor action id as a submit. For that id it starts the connect flow when the
     * field is non-empty and consumes the event even when the field is empty; any other id returns
     * false so default handling continues.
     */
    final class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            if (actionId != 27) {
                return false;
            }
            if (codeEditText.getText() != null && !codeEditText.getText().toString().isEmpty()) {
                onConnectButtonClick();
            }
            return true;
        }
    }

    /**
     * Only afterTextChanged does work: every edit re-evaluates whether the connect button is
     * enabled.
     */
    final class CodeTextWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            // Nothing to do
        }

        @Override
        public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Nothing to do
        }

        @Override
        public final void afterTextChanged(final Editable s) {
            updateConnectButton();
        }
    }
}
