/*
 * Declares the class resource contract that YkClassResPresenter implements: a paged resource list
 * for a class, and adding resources from local files.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.YkClassResourceModel;

import java.util.List;

public class YkClassResContact {

    public interface Presenter {

        //查询学生在该班级的课程资料
        void pagedCoursewareWork(boolean isLoadMore, String classId, int pageNoD, int pageSize);



        /**
         * resourName holds local file paths. The presenter uploads them in order and removes each
         * one, so the list passed in ends up empty.
         */
        void addClassWare(String classId, String className, String resTitle, String teacherId, String teacherName, String fileType, List<String> resourName);
    }

    public interface View extends BaseErrorView {
        //课程资料
        void onCoursewareSuccessView(List<YkClassResourceModel> ykClassResourceModel, boolean isLoadMore, int total);
        void onCoursewareErrorView(boolean isLoadMore, String msg);

        /**
         * The presenter sends one save request per uploaded file, so this can be called once for
         * each file.
         */
        void addClassWareSuccessView();

    }

}
