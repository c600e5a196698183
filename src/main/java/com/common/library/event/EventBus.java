/*
 * A process-wide publish/subscribe channel keyed by string tags. A single lazily created instance
 * holds one serialized PublishSubject. post wraps a tag and its content in an Event and pushes it
 * into the subject. Every observe and subscribe method filters that one stream by exact tag match
 * and delivers either on the main thread or on a given scheduler. Because the subject is a
 * PublishSubject, an event posted before a subscriber attaches is not replayed to it. The
 * subscribe methods register their handle with a SubscriptionManager, and the caller disposes that
 * manager to stop delivery.
 */
package com.common.library.event;

import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * description: 简单的事件总线实现
 */
public class EventBus {

    /**
     * Called only for events whose tag matched. The cast to Event<T> is unchecked, so a content
     * type that doesn't match shows up only when the callback uses the content as T.
     */
    public interface EventCallback<T>{
        void onEvent(Event<T> event);
    }

    /** EventCallback under the names some screens implement. */
    public interface Listener extends EventCallback<Object>{}

    public interface EventListener extends EventCallback<Object>{}

    public interface Subscriber extends EventCallback<Object>{}

    /**
     * Tag and content are set once in the constructor and never reassigned. Outside this package,
     * only post creates events.
     */
    public static class Event<T>{
        private String tag;
        private T content;

        Event(String tag, T content){
            this.tag = tag;
            this.content = content;
        }

        public String getTag(){
            return tag;
        }

        public T getContent(){
            return content;
        }

        @Override
        public String toString() {
            return "Event{" +
                    "tag='" + tag + '\'' +
                    ", content=" + content +
                    '}';
        }
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built bus to other
     * threads.
     */
    private static volatile EventBus instance;


    public static EventBus getInstance(){
        if(instance == null){
            synchronized (EventBus.class){
                if(instance == null)
                    instance = new EventBus();
            }
        }
        return instance;
    }

    /**
     * toSerialized lets post be called from several threads at once, because a bare subject
     * requires that its onNext calls never overlap.
     */
    private Subject<Event<?>> subject = PublishSubject.<Event<?>>create().toSerialized();

    private EventBus(){}

    public static EventBus instance(){
        return getInstance();
    }

    public static EventBus getDefault(){
        return getInstance();
    }

    /**
     * 通过一个指定的tag 发布一个事件
     * @param tag
     * @param content
     * @param <T>
     */
    public <T> void post(String tag, T content){
        // The filters run on the posting thread, and delivery then moves to each subscriber's
        // scheduler. If there are no subscribers, the event is simply dropped.
        subject.onNext(new Event<>(tag, content));
    }

    /**
     * 通过一个指定的tag 发布一个事件，事件的内容为空
     * @param tag
     */
    public void postEmpty(String tag){
        // Subscribers receive an Event whose content is null.
        post(tag,null);
    }

    /** postEmpty under the names some callers use. */
    public void post(String tag){
        postEmpty(tag);
    }

    public void postAction(String tag){
        postEmpty(tag);
    }

    /**
     * 搜索指定的tag的事件，并在指定的线程中消费
     * @param tag
     * @param scheduler
     * @param <T>
     * @return
     */
    public <T> Observable<T> observeTagOn(final String tag, Scheduler scheduler){
        // The tag match is exact and case-sensitive, and the cast to T happens in map without a
        // check. observeOn moves only delivery, so filtering and mapping still run on the posting
        // thread.
        return subject.filter(new Predicate() {
            @Override
            public boolean test(@NonNull Object o) throws Exception {
                return matches((Event<?>) o);
            }

            public boolean matches(@NonNull Event<?> event) throws Exception {
                if(event.tag.equals(tag)) return true;
                return false;
            }
        }).map(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                return extractContent((Event<?>) o);
            }

            public T extractContent(@NonNull Event<?> event) throws Exception {
                return (T)event.getContent();
            }
        }).observeOn(scheduler);
    }

    /**
     * 搜索指定的tag的事件，并在主线程中消费
     * @param tag
     * @param <T>
     * @return
     */
    public <T> Observable<T> observeTag(final String tag){
        // Identical to observeTagOn, except that transformMain fixes the scheduler to the main
        // thread.
        return subject.filter(new Predicate() {
            @Override
            public boolean test(@NonNull Object o) throws Exception {
                return matches((Event<?>) o);
            }

            public boolean matches(@NonNull Event<?> event) throws Exception {
                if(event.tag.equals(tag)) return true;
                return false;
            }
        }).map(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                return extractContent((Event<?>) o);
            }

            public T extractContent(@NonNull Event<?> event) throws Exception {
                return (T)event.getContent();
            }
        }).compose(RxTransformers.transformMain());
    }

    public <T> void subscribe(EventCallback<T> callback, SubscriptionManager manager, final String tag){
        subscribe(callback, manager, new String[]{tag});
    }


    /**
     * Emits the whole Event rather than its content, so one subscriber can branch on getTag. For
     * example, tags "login" and "logout" let both through and drop "refresh". An empty tags array
     * matches nothing.
     */
    public Observable<Event<?>> observeTags(final String... tags){
        return subject.filter(new Predicate() {
            @Override
            public boolean test(@NonNull Object o) throws Exception {
                return matches((Event<?>) o);
            }

            public boolean matches(@NonNull Event<?> event) throws Exception {
                for(final String tag : tags){
                    if(event.tag.equals(tag))
                        return true;
                }
                return false;
            }
        }).compose(RxTransformers.transformMain());
    }


    /**
     * An empty tags array matches nothing. The observer adds its handle to manager on subscribe;
     * with a null manager, the subscription is not tracked anywhere.
     */
    public <T> void subscribe(final EventCallback<T> callback, SubscriptionManager manager, final String... tags){
        subject.filter(new Predicate() {
            @Override
            public boolean test(@NonNull Object o) throws Exception {
                return matches((Event<?>) o);
            }

            public boolean matches(@NonNull Event<?> event) throws Exception {
                for(final String tag : tags){
                    if(event.tag.equals(tag))
                        return true;
                }
                return false;
            }
        }).compose(RxTransformers.transformMain()).subscribe(new ManagedObserver(manager) {
            public void dispatch(@NonNull Event<?> event) {
                // A null callback still subscribes, and its events are ignored.
                if(callback != null)
                    callback.onEvent((Event<T>) event);
            }

            @Override
            public void onNext(@NonNull Object o) {
                // ManagedObserver's own onNext does nothing, so delivery happens only through this
                // override.
                dispatch((Event<?>)o);
            }
        });
    }

    /** subscribe under the names some callers use. */
    public <T> void subscribe2(EventCallback<T> callback, SubscriptionManager manager, String... tags){
        subscribe(callback, manager, tags);
    }

    public <T> void register(EventCallback<T> callback, SubscriptionManager manager, String... tags){
        subscribe(callback, manager, tags);
    }
}
