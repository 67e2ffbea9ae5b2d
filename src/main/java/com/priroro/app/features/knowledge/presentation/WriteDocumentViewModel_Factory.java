/*
 * Creates WriteDocumentViewModel objects from three providers: one each for the business, profile
 * and document repositories. On every get, all three are resolved in that order and handed to
 * newInstance, which invokes the constructor. create merely stores the providers, so no repository
 * is obtained until get runs.
 */
package com.priroro.app.features.knowledge.presentation;

import com.priroro.app.features.knowledge.data.DocumentRepository;
import com.priroro.app.features.onboarding.data.BusinessRepository;
import com.priroro.app.features.onboarding.data.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WriteDocumentViewModel_Factory implements Factory<WriteDocumentViewModel> {
  private final Provider<BusinessRepository> businessRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<DocumentRepository> documentRepositoryProvider;

  /**
   * The providers are kept unresolved so that each get can draw fresh values. Whether those values
   * are shared is decided by the providers, not by this class.
   */
  public WriteDocumentViewModel_Factory(
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<DocumentRepository> documentRepositoryProvider) {
    this.businessRepositoryProvider = businessRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.documentRepositoryProvider = documentRepositoryProvider;
  }

  @Override
  public WriteDocumentViewModel get() {
    // Positional order must agree with newInstance and with the WriteDocumentViewModel
    // constructor. The argument order also fixes the order in which the three providers are
    // called.
    return newInstance(businessRepositoryProvider.get(), profileRepositoryProvider.get(), documentRepositoryProvider.get());
  }

  public static WriteDocumentViewModel_Factory create(
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<DocumentRepository> documentRepositoryProvider) {
    return new WriteDocumentViewModel_Factory(businessRepositoryProvider, profileRepositoryProvider, documentRepositoryProvider);
  }

  /**
   * Callers that already hold the repositories can use this to skip the providers entirely.
   */
  public static WriteDocumentViewModel newInstance(BusinessRepository businessRepository,
      ProfileRepository profileRepository, DocumentRepository documentRepository) {
    return new WriteDocumentViewModel(businessRepository, profileRepository, documentRepository);
  }
}
