package com.kwai.monitor.log;

/** Stand-in for the Kuaishou TurboAgent SDK's OAID listener (not available here). */
public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
