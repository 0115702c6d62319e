/*
 * A BaseViewModel subclass that keeps the ApiRepository given to its constructor in a final field,
 * and declares no other behaviour.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import com.alvatia.public_classes.ApiRepository;

public final class VideoKycViewModel extends BaseViewModel {
  public static final int $stable = 8;

  private final ApiRepository repository;

  public VideoKycViewModel(ApiRepository repository) {
    this.repository = repository;
  }
}
