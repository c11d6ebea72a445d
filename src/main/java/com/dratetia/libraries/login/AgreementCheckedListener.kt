/*
 * When the box becomes checked, records through PrivacyAgreementHelper that the register agreement
 * was accepted; unchecking records nothing.
 */
package com.dratetia.libraries.login

import android.widget.CompoundButton
import com.dratetia.support.privacy.PrivacyAgreementHelper

internal object AgreementCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            PrivacyAgreementHelper.setRegisterAgreementAgreed(buttonView.context)
        }
    }
}
