/*
 * Serializable holder for access, id and refresh token strings plus a user id, all mutable.
 */
package com.alvatia.public_classes;

import java.io.Serializable;

public final class TokenPayload implements Serializable {

    public String accessToken;
    public String idToken;
    public String refreshToken;
    public String userId;

}
