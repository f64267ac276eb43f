package com.selbezo.pesdk.launcher.impl;

import com.selbezo.pesdk.launcher.LauncherFuncSpec;

/**
 * <li>类型： <代码>LauncherFuncSpecImpl</>
 * <li>说明： 可定制启动器功能
 *
 */
public class LauncherFuncSpecImpl extends LauncherFuncSpecDefault implements LauncherFuncSpec {
}
