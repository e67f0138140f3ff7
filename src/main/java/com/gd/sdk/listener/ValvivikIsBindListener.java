/*
 * Callback that receives a list of GDBindInfo bind records.
 */
package com.gd.sdk.listener;

import com.gd.platform.dto.GDBindInfo;

import java.util.List;

public interface ValvivikIsBindListener {

    void onBindInfo(List<GDBindInfo> gdBindInfoList);

}
