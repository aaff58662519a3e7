// Stand-in for the Scoreloop core SDK and its server, which no registry serves: a challenge, which FingerFast only holds.
package com.scoreloop.client.android.core.model;

public class Challenge {
}
