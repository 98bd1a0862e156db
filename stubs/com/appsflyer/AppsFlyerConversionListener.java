// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerConversionListener: conversion and attribution results
// (the stand-in has no attribution server, so none arrive).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
