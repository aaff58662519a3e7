// Stand-in for the Scoreloop core SDK and its server, which no registry serves: an achievement, which FingerFast only holds.
package com.scoreloop.client.android.core.model;

public class Achievement {
}
