/*
 * Stores the key and code from a registration response in the user preferences; RegisterFunc reads
 * that code back as the existing code on the next run.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class SaveRegistrationAction implements Action1<RegistrationResponse> {
    private final ReRegistrationSetupTask setup;

    SaveRegistrationAction(ReRegistrationSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public void call(RegistrationResponse response) {
        PrefsCredentials prefsCredentials = setup.prefsCredentials;
        prefsCredentials.userPreferences.setKey(response.key);
        prefsCredentials.userPreferences.setCode(response.code);
    }
}
