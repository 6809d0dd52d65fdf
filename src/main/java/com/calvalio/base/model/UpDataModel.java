package com.calvalio.base.model;

/**
 * 容器 url 拼接参数的数据模型，由 WebContainerConfig.urlExtraParamsObject() 按类名创建
 */
public class UpDataModel {
}
