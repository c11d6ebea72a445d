// Stand-in for the JD Kepler SDK (not served): the extra parameters of a page opened in the JD app.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
