// Stand-in for the MVP library (not served): the fragment base class of MVP views (AndroidX fragment).
package com.a.a;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Fragment base of MVP views. On create it binds the presenter fields listed by the binders that
 * {@link MvpRegistry} holds for its class and superclasses: a presenter kept under the fragment's
 * tag (saved in its state, so it survives a configuration change) is reused, otherwise the
 * binder provides a new one. The fragment itself is the view: it is attached in onStart and
 * onResume, detached when its state is saved and on stop, and forgotten with its view. The
 * presenters are destroyed when the fragment goes for good: removed (itself or a parent), or
 * its activity finishing, but not when it is only recreated after a configuration change.
 */
public class b_2 extends Fragment {

    private static final String KEY_TAG = "com.a.a.b_2.tag";
    /** Presenters kept across fragment instances, keyed by fragment tag and field tag. */
    private static final Map<String, e<?>> PRESENTERS = new HashMap<>();

    private final List<e> presenters = new ArrayList<>();
    private final List<String> presenterKeys = new ArrayList<>();
    private String delegateTag;
    private boolean stateSaved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (delegateTag == null) {
            delegateTag = savedInstanceState != null ? savedInstanceState.getString(KEY_TAG) : null;
            if (delegateTag == null) {
                delegateTag = getClass().getName() + "$" + UUID.randomUUID();
            }
            bindPresenters();
        }
    }

    @SuppressWarnings("unchecked")
    private void bindPresenters() {
        for (Class<?> type = getClass(); type != null && type != b_2.class; type = type.getSuperclass()) {
            for (h binder : MvpRegistry.getPresenterBinders(type)) {
                for (Object item : binder.a()) {
                    com.a.a.a.a_2 field = (com.a.a.a.a_2) item;
                    String key = delegateTag + "$" + field.getTag();
                    e presenter = PRESENTERS.get(key);
                    if (presenter == null) {
                        presenter = field.b(this);
                        PRESENTERS.put(key, presenter);
                    }
                    field.a(this, presenter);
                    presenters.add(presenter);
                    presenterKeys.add(key);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stateSaved = false;
        attachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
        attachView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
        outState.putString(KEY_TAG, delegateTag);
        detachView();
    }

    @Override
    public void onStop() {
        super.onStop();
        detachView();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDestroyView() {
        detachView();
        for (e presenter : presenters) {
            presenter.destroyView((g) this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        if (activity != null && activity.isFinishing()) {
            destroyPresenters();
            return;
        }
        if (stateSaved) {
            // recreated after a configuration change: the presenters wait for the new instance
            stateSaved = false;
            return;
        }
        boolean parentRemoving = false;
        for (Fragment parent = getParentFragment(); parent != null && !parentRemoving; parent = parent.getParentFragment()) {
            parentRemoving = parent.isRemoving();
        }
        if (isRemoving() || parentRemoving) {
            destroyPresenters();
        }
    }

    @SuppressWarnings("unchecked")
    private void attachView() {
        for (e presenter : presenters) {
            presenter.attachView((g) this);
        }
    }

    @SuppressWarnings("unchecked")
    private void detachView() {
        for (e presenter : presenters) {
            presenter.detachView((g) this);
        }
    }

    private void destroyPresenters() {
        for (String key : presenterKeys) {
            PRESENTERS.remove(key);
        }
        for (e presenter : presenters) {
            presenter.f();
        }
        presenters.clear();
        presenterKeys.clear();
        // a fragment instance added again binds new presenters
        delegateTag = null;
    }
}
