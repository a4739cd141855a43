/*
 * Orders BasicNameValuePair entries by name, then by value, using String.compareTo for both.
 */
package com.obvezo.pushnotifications;

import java.util.Comparator;

import org.apache.http.message.BasicNameValuePair;

class NameValuePairComparator implements Comparator {
  final PushNotifications.ApiClient.SignedRequestParams signer;
  
  NameValuePairComparator(PushNotifications.ApiClient.SignedRequestParams signer) {
    this.signer = signer;
  }
  
  public int compareNameValue(BasicNameValuePair entry1, BasicNameValuePair entry2) {
    int result = entry1.getName().compareTo(entry2.getName());
    
    // Values break ties only between equal names. The comparison goes by UTF-16 code unit, so
    // value "10" sorts before "2" because '1' < '2'.
    if (result == 0) {
      result = entry1.getValue().compareTo(entry2.getValue());
    }
    
    return result;
  }

  @Override
  public int compare(Object arg1, Object arg2) {
    return this.compareNameValue((BasicNameValuePair)arg1, (BasicNameValuePair)arg2);
  }
}
