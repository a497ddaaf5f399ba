/*
 * Holds the state of a suspended FirebaseSessionsDependencies.getRegisteredSubscribers call, with
 * fields for a subscriber map, an iterator, the current name, a mutex and a dependencies map. On
 * resume, invokeSuspend stores the passed value in input, sets the top bit of stateFlags and calls
 * getRegisteredSubscribers again, passing this object as its continuation.
 */
package sessions.dependency;

import com.google.firebase.sessions.api.FirebaseSessionsDependencies;
import com.google.firebase.sessions.api.SessionSubscriber;

import j6.Continuation;

import app.lambda.ContinuationImpl;

import java.util.Iterator;
import java.util.Map;

import n9.Mutex;

public final class SubscribersContinuation extends ContinuationImpl {
    public final FirebaseSessionsDependencies dependencies;
    public Map subscribersByName;
    public Object result;
    public int stateFlags;
    public Iterator subscriberIterator;
    public SessionSubscriber.Name currentName;
    public Mutex mutex;
    public Object input;
    public Map dependenciesMap;

    public SubscribersContinuation(FirebaseSessionsDependencies dependencies, Continuation continuation) {
        super(continuation);
        this.dependencies = dependencies;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.input = o;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.dependencies.getRegisteredSubscribers$com_google_firebase_firebase_sessions(this);
    }
}
