/*
 * Supplies a new SensorDataMapper on each get, pulling the context and MeasureCounter from their
 * providers at that moment; nothing is cached here, so any sharing comes from the providers'
 * scope.
 */
package tap.truecompass.sensors;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import tap.truecompass.data.MeasureCounter;

public final class SensorDataMapperFactory implements Factory<SensorDataMapper> {
  private final Provider<Context> contextProvider;

  private final Provider<MeasureCounter> settingsProvider;

  public SensorDataMapperFactory(
      Provider<Context> contextProvider, Provider<MeasureCounter> settingsProvider) {
    // Checked only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SensorDataMapper get(){
    return new SensorDataMapper(
        contextProvider.get(), settingsProvider.get());
  }

  public static Factory<SensorDataMapper> create(
      Provider<Context> contextProvider, Provider<MeasureCounter> settingsProvider) {
    return new SensorDataMapperFactory(contextProvider, settingsProvider);
  }
}
