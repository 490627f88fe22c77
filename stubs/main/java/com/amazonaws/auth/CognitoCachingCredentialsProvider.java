// Stand-in for the AWS Android SDK's Cognito credentials provider (Cognito is not reachable here):
// it only hands out a local identity id, made once per provider.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

import java.util.UUID;

public class CognitoCachingCredentialsProvider {

    private final String identityId;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        // The pool and context are ignored; the SDK gets the id from Cognito and caches it across
        // providers.
        this.identityId = region.getName() + ":" + UUID.randomUUID();
    }

    public String getIdentityId() {
        return identityId;
    }
}
