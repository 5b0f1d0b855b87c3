package app.content;

/**
 * GuideStepListener - 안내(가이드) 대화상자의 단계가 바뀌면 그 단계를 받는 화면.
 */
public interface GuideStepListener {

    void onStepChanged(int step);
}
