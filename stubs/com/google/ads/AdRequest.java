// Stand-in for the old AdMob SDK, which no registry serves: a request for an ad, which nothing answers.
package com.google.ads;

public class AdRequest {
}
