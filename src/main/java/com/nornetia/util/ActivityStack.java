/*
 * Keeps a process-wide stack of open activities so they can be finished from the top down;
 * newInstance creates the single instance lazily and returns it on every later call.
 */
package com.nornetia.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    
    private Stack<Activity> activitystack;
    private ActivityStack(){}
    public static ActivityStack newInstance(){
        if(instance == null){
            instance = new ActivityStack();
        }
        return instance;
    }
    /**
     * Takes the top activity, finishes it and removes it, repeating until getCurrentActivity
     * returns null on an empty stack.
     */
    public void ClearActivity(){
        Activity activity;
        while(true){
        	activity = getCurrentActivity();
        	if(activity!=null){
        		PopActivity(activity);
        	}else{
        		break;
        	}
        }
    }
    public void PopActivity(Activity activity){
        if(activity!=null){
            activity.finish();
            activitystack.remove(activity);
        }
    }
    public void PushActivity(Activity activity){
        // The stack exists only after the first push, so the query methods below need a push
        // before they are called.
        if(activitystack == null){
            activitystack = new Stack<Activity>();
        }
        activitystack.add(activity);
    }
    public Activity getCurrentActivity(){
    	return !activitystack.empty()? activitystack.lastElement(): null;
    }
    public int getStackSize(){
    	return activitystack.size();
    }
    public boolean isEmpty(){
    	return activitystack.isEmpty();
    }
}
