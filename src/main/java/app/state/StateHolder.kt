/*
 * Holds a value behind synchronized access and pushes each assignment through a BehaviorSubject,
 * which replays the latest value to new subscribers.
 */
package app.state

import io.reactivex.subjects.BehaviorSubject

class StateHolder<T : Any>(value: T) {

    var value: T = value
        @Synchronized get
        @Synchronized set(value) {
            field = value
            subject.onNext(value)
        }

    val subject: BehaviorSubject<T> = BehaviorSubject.createDefault(value)

}
