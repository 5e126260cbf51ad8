/*
 * Serializable holder for one challenge string, null until set, read and written through a plain
 * getter and setter.
 */
package com.talrira.business.deviceverify;

import java.io.Serializable;

public class ChallengeData implements Serializable {

    public String challenge=null;

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
