/*
 * Plain holder that pairs a User with a BindRelationship, which is stored under the name care. Its
 * toString prints both objects through their own toString methods.
 */
package com.telvetec.babywatch.api.module.mqtt;

import com.telvetec.babywatch.api.module.user.User;
import com.telvetec.babywatch.api.module.watch.BindRelationship;

public class Approve {

    private User user;
    private BindRelationship care;

    @Override
    public String toString() {
        return "Approve{" +
                "user=" + user +
                ", care=" + care +
                '}';
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public BindRelationship getCare() {
        return care;
    }

    public void setCare(BindRelationship care) {
        this.care = care;
    }
}
