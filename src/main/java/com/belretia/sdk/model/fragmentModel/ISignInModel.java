/*
 * Inherits the profile lookup and adds login, which takes the profile response, a password type
 * and the password string.
 */
package com.belretia.sdk.model.fragmentModel;

import com.belretia.sdk.classes.LinkUserExtendedResponse;
import com.belretia.sdk.classes.LinkUserPasswordType;

public interface ISignInModel extends IGetStartedModel {
    void login(LinkUserExtendedResponse linkUserExtendedResponse, LinkUserPasswordType linkUserPasswordType, String password);
}
