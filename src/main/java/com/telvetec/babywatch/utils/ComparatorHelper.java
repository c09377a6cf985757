/*
 * Sorts watch alarm lists and class-invisible lists in place, in ascending order of their numeric
 * ids: aid for alarms and cid for the others.
 */
package com.telvetec.babywatch.utils;

import com.telvetec.babywatch.api.module.watch.Alarm;
import com.telvetec.babywatch.api.module.watch.ClassInvisible;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ComparatorHelper {

    public static void sortAlarm(List<Alarm> alarmList) {
        Collections.sort(alarmList, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm o1, Alarm o2) {
                // Ids are turned into Integer values and compared numerically, so ids 2 and 10
                // sort as 2 before 10.
                return Integer.valueOf(o1.getAid()).compareTo(Integer.valueOf(o2.getAid()));
            }
        });
    }

    public static void sortClassInvisible(List<ClassInvisible> classInvisibleList) {
        Collections.sort(classInvisibleList, new Comparator<ClassInvisible>() {
            @Override
            public int compare(ClassInvisible o1, ClassInvisible o2) {
                return Integer.valueOf(o1.getCid()).compareTo(Integer.valueOf(o2.getCid()));
            }
        });
    }

}
