// Stand-in for the NIM UIKit: a session screen's customization (the stand-in's chat has none to set).
package com.netease.nim.uikit.api.model.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
}
