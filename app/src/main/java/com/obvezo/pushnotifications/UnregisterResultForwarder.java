/*
 * Wraps the caller's optional UnregisterHandler so that a successful unregister first stores null
 * as the registration, and only then notifies the caller; failures pass straight through.
 */
package com.obvezo.pushnotifications;

class UnregisterResultForwarder implements PushNotifications.UnregisterHandler {
  final PushNotifications notifications;
  final PushNotifications.UnregisterHandler handler;
  
  UnregisterResultForwarder(PushNotifications notifications, PushNotifications.UnregisterHandler handler) {
    this.notifications = notifications;
    this.handler = handler;
  }
  
  @Override
  public void onUnregisterFailed(String error) {
    if (this.handler != null) {
      this.handler.onUnregisterFailed(error);
    }
  }

  @Override
  public void onUnregistered() {
    // Runs even when no caller handler was given, so the stored registration is updated
    // regardless.
    this.notifications.storeRegistration(null);
    if (this.handler != null) {
      this.handler.onUnregistered();
    }
  }
}
