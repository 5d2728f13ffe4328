/*
 * Lets the user build a kinship chain from buttons, such as my father's elder brother, and looks
 * up what that relative is called. Each button appends a short code to mChainSerachList and a
 * display word to mChainTextList. equal runs a depth-first walk from the 自己 node of a JSON graph
 * and collects the end nodes into listJsonResult. showResult joins the value arrays of those nodes
 * and revert joins their revert arrays; each result is deduplicated and spoken when voice is on.
 * The graph is first parsed from a bundled asset and is replaced by the downloaded copy if the
 * request succeeds.
 */
package com.melmerix.tools.relationship;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.selladex.assemble.tts.Speaker;
import com.selladex.assemble.utils.LogUtil;
import com.selladex.assemble.utils.ToastUtil;
import com.selladex.network.api.smart.ApiCallback;
import com.selladex.network.api.smart.ApiResult;
import com.selladex.shell.base.BaseActivity;
import com.melmerix.tools.relationship.api.RelationshipApi;
import com.melmerix.tools.relationship.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * @description: 亲戚关系器
 * 核心算法是基于深度遍历和JSON语法
 */

public class RelationShipActivity extends BaseActivity implements View.OnClickListener{

    private Speaker mSpeaker;
    private TextView tv_father;
    private TextView tv_mother;
    private TextView tv_old_brother;
    private TextView tv_yong_brother;
    private TextView tv_old_sister;
    private TextView tv_young_sister;
    private TextView tv_husband;
    private TextView tv_wife;
    private TextView tv_son;
    private TextView tv_daughter;
    private TextView tv_laststep;
    private TextView tv_clear;
    private TextView tv_revert;
    private TextView tv_equal;
    /**
     * Codes for each step of the chain, such as "f" or "ob". They are kept parallel to
     * mChainTextList, and searchRelationShip uses them as keys.
     */
    private ArrayList<String> mChainSerachList;
    /**
     * Display words for the same steps in the same order; showFormulaText joins them with 的.
     */
    private ArrayList<String> mChainTextList;
    private TextView tv_formula;
    private TextView tv_result;
    private StringBuilder mStringBuilder;
    private StringBuilder mResultStringBuilder;
    private StringBuilder mRelationChainStringBuilder;
    private JSONObject mRelation;
    private boolean isVoiceOpened = true;
    /**
     * Time in milliseconds of the last formula update, used to skip speech when taps come within
     * 500 ms.
     */
    long lastSpeakFormulaText = 0;
    private JSONObject mRelationShipChainJson;
    private JSONObject resultJson;
    private JSONArray callJsonArray;
    private JSONArray callRevertJsonArray;
    /**
     * End nodes of the last search, in the order found and without repeats; revert reads this list
     * as equal left it.
     */
    List<JSONObject> listJsonResult = new ArrayList<>();
    /**
     * The relation graph. Each top-level key is a node name, and its object holds an array of node
     * names for each code, plus "value" and "revert" arrays of names.
     */
    private JSONObject mJsonObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtionship);
        showToolbar("亲戚关系查询器");
        init();
        // The asset is loaded before initView, so mJsonObject is set before any click can reach
        // equal.
        loadJson();
        initView();
    }

    private void loadJson() {
        //读取本地文件作为初始化数据，读取线上最新数据来更新JSON
        readJson();

        // mJsonObject is replaced only on success; on failure the asset copy stays in use. A
        // search run before the response arrives uses the asset data.
        RelationshipApi relationshipApi = new RelationshipApi();
        relationshipApi.getRelationJson("http://cms.relationship.example/static/relationship/data.json", new ApiCallback<JSONObject>() {
            @Override
            public void onResult(ApiResult<JSONObject> apiResult) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                ToastUtil.showCenter("数据已更新");
                mJsonObject = result;
            }

            @Override
            public void onFail(ApiResult.ApiError error) {
                ToastUtil.showCenter("数据更新失败，已启用本地数据");
                LogUtil.d(error.message);
            }
        });
    }

    private void init() {
        // Uses mixed synthesis mode at speed 8 with online voice 4; the listener only logs each
        // synthesis and playback event and any error.
        mSpeaker = new Speaker(this).setMode(TtsMode.MIX).setSpeed(8).setOnlineSpeaker(4).setListener(new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String s) {
                LogUtil.d("onSynthesizeStart:"+s);
            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
                LogUtil.d("onSynthesizeDataArrived:"+s+",byte:"+bytes+",i:"+i);
            }

            @Override
            public void onSynthesizeFinish(String s) {
                LogUtil.d("onSynthesizeFinish:"+s);
            }

            @Override
            public void onSpeechStart(String s) {
                LogUtil.d("onSpeechStart:"+s);
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {
                LogUtil.d("onSpeechProgressChanged:"+s+",i:"+i);
            }

            @Override
            public void onSpeechFinish(String s) {
                LogUtil.d("onSpeechFinish:"+s);
            }

            @Override
            public void onError(String s, SpeechError speechError) {
                LogUtil.d("onError:"+s+",speechError:"+speechError.description);
            }
        });
        mChainSerachList = new ArrayList<>();
        mChainTextList = new ArrayList<>();
    }

    private void readJson() {
        String relationship2 = Utils.getFromAssets(this,"relationship2.json");
        // The bundled relationship2.json provides a graph before, or without, any download.
        if(TextUtils.isEmpty(relationship2)){
            ToastUtil.show("读取数据文件失败");
            finish();
        }
        mJsonObject = JSONObject.parseObject(relationship2);
    }

    private void initView() {
        ToggleButton btn_voice = findViewById(R.id.btn_voice);
        btn_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Speech is off while the toggle is checked and on while it is unchecked.
                if(isChecked){
                    isVoiceOpened = false;
                }else{
                    isVoiceOpened = true;
                }
            }
        });
        //===========添加亲戚按钮区================
        tv_father = findViewById(R.id.tv_father);
        tv_mother = findViewById(R.id.tv_mother);
        tv_old_brother = findViewById(R.id.tv_old_brother);
        tv_yong_brother = findViewById(R.id.tv_yong_brother);
        tv_old_sister = findViewById(R.id.tv_old_sister);
        tv_young_sister = findViewById(R.id.tv_young_sister);
        tv_husband = findViewById(R.id.tv_husband);
        tv_wife = findViewById(R.id.tv_wife);
        tv_son = findViewById(R.id.tv_son);
        tv_daughter = findViewById(R.id.tv_daughter);

        tv_father.setOnClickListener(this);
        tv_mother.setOnClickListener(this);
        tv_old_brother.setOnClickListener(this);
        tv_yong_brother.setOnClickListener(this);
        tv_old_sister.setOnClickListener(this);
        tv_young_sister.setOnClickListener(this);
        tv_husband.setOnClickListener(this);
        tv_wife.setOnClickListener(this);
        tv_son.setOnClickListener(this);
        tv_daughter.setOnClickListener(this);

        //===========方程式显示区================
        tv_formula = findViewById(R.id.tv_formula);
        tv_result = findViewById(R.id.tv_result);

        //===========功能按钮区================
        tv_laststep = findViewById(R.id.tv_laststep);
        tv_clear = findViewById(R.id.tv_clear);
        tv_revert = findViewById(R.id.tv_revert);
        tv_equal = findViewById(R.id.tv_equal);
        tv_laststep.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        tv_revert.setOnClickListener(this);
        tv_equal.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each relative button adds its code and word to both lists together, which keeps them the
        // same length, then refreshes the formula. For example, father then elder brother gives
        // codes [f, ob] and the text 我的爸爸的哥哥.
        if (R.id.tv_father == id) {
            mChainSerachList.add("f");
            mChainTextList.add("爸爸");
            showFormulaText();
        } else if (R.id.tv_mother == id) {
            mChainSerachList.add("m");
            mChainTextList.add("妈妈");
            showFormulaText();
        } else if (R.id.tv_son == id) {
            mChainSerachList.add("s");
            mChainTextList.add("儿子");
            showFormulaText();
        } else if (R.id.tv_daughter == id) {
            mChainSerachList.add("d");
            mChainTextList.add("女儿");
            showFormulaText();
        } else if (R.id.tv_husband == id) {
            mChainSerachList.add("h");
            mChainTextList.add("丈夫");
            showFormulaText();
        } else if (R.id.tv_wife == id) {
            mChainSerachList.add("w");
            mChainTextList.add("妻子");
            showFormulaText();
        } else if (R.id.tv_old_brother == id) {
            mChainSerachList.add("ob");
            mChainTextList.add("哥哥");
            showFormulaText();
        } else if (R.id.tv_yong_brother == id) {
            mChainSerachList.add("yb");
            mChainTextList.add("弟弟");
            showFormulaText();
        }  else if (R.id.tv_old_sister == id) {
            mChainSerachList.add("os");
            mChainTextList.add("姐姐");
            showFormulaText();
        } else if (R.id.tv_young_sister == id) {
            mChainSerachList.add("ys");
            mChainTextList.add("妹妹");
            showFormulaText();
        } else if (R.id.tv_laststep == id) {
            lastStep();
        } else if (R.id.tv_clear == id) {
            clear();
        } else if (R.id.tv_revert == id) {
            revert();
        } else if (R.id.tv_equal == id) {
            equal();
        }
    }

    private void equal() {
        speak("等于");
        // An empty chain returns right after speaking, so the previous result text and result list
        // stay as they were.
        if (mChainSerachList == null || mChainSerachList.size() == 0) {
            return;
        }
        // Clearing first matters because addResultJson only appends; otherwise results from an
        // earlier chain would mix in.
        listJsonResult.clear();
        // The walk starts at the 自己 node with index 0, the first code.
        searchRelationShip(mJsonObject.getJSONObject("自己"),0);
        showResult();
    }

    /**
     * 搜索关系链条，采用一种非常接近语义的顺序搜索方式，深度优先搜索
     */
    void searchRelationShip(JSONObject jsonObject,int index) {
        // Each code at index picks an array of node names from the current node. Each name is
        // looked up at the top level of mJsonObject. When the last code is used, the node is
        // collected; otherwise the search recurses with the next index. For example, chain [f, ob]
        // reads 自己's "f" array, then each of those nodes' "ob" array. A node without the code
        // ends the search on that path, with no result.
        if (jsonObject == null) return ;
        LogUtil.d("------- start -------");
        int totalCount = mChainSerachList.size();
        while(index<totalCount) {
            // index is advanced here, so both the last-code check and the recursive call see the
            // position after the current code.
            String key = mChainSerachList.get(index++);
            // A name missing from the top level of the graph leaves jsonObject null, and the loop
            // then runs through the remaining codes without adding results.
            if(jsonObject==null) continue;
            JSONArray relationArray = jsonObject.getJSONArray(key);
            if (relationArray!=null) {
                for (int i=0;i<relationArray.size();i++) {
                    String newKey = relationArray.getString(i);
                    jsonObject = mJsonObject.getJSONObject(newKey);
                    // index equal to the chain length means the current code was the last one, so
                    // the candidate is an answer and not a step.
                    if (index == totalCount) {
                        addResultJson(jsonObject);
                    } else {
                        searchRelationShip(jsonObject , index);
                    }
                }
            } else {
                break;
            }
        }
        LogUtil.d("------- over -------");
    }

    void addResultJson(JSONObject jsonObject) {
        if(jsonObject==null) return;
        // contains compares JSONObject contents, so two nodes with equal content are kept once; a
        // null lookup is dropped.
        if(!listJsonResult.contains(jsonObject)){
            listJsonResult.add(jsonObject);
        }
    }

    private void showResult() {
        // If no end node was found, the fallback message is shown and spoken.
        if(listJsonResult ==null || listJsonResult.size()==0){
            showResult("关系太遥远了，暂不支持查询");
        }else{
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i< listJsonResult.size(); i++){
                JSONObject jsonObject = listJsonResult.get(i);
                if(jsonObject!=null){
                    // Each node's value array holds its names. All names are joined with "/" and
                    // then deduplicated, so [a, b] and [b] give a/b/b/ before filterResult.
                    JSONArray valueArray = jsonObject.getJSONArray("value");
                    for (int j = 0; j < valueArray.size();j++){
                        if(jsonObject!=null) {
                            sb.append(valueArray.getString(j));
                            sb.append("/");
                        }
                    }
                }
            }
            showResult(filterResult(sb.toString()));
        }
    }

    private void revert() {
        speak("反查");
        // Reads listJsonResult as the last equal call left it and does not search again; with
        // nothing stored it shows the fallback message.
        if(listJsonResult ==null || listJsonResult.size()==0){
            showResult("关系太遥远了，暂不支持查询");
        }else{
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i< listJsonResult.size(); i++){
                JSONObject jsonObject = listJsonResult.get(i);
                if(jsonObject!=null){
                    // revert arrays hold what the found relative calls me; they are joined and
                    // deduplicated the same way as the value arrays.
                    JSONArray valueArray = jsonObject.getJSONArray("revert");
                    for (int j = 0; j < valueArray.size();j++){
                        if(jsonObject!=null) {
                            sb.append(valueArray.getString(j));
                            sb.append("/");
                        }
                    }
                }
            }
            showResult("她/他称呼我 \n "+filterResult(sb.toString()));
        }
    }

    /**
     * 去重
     */
    String filterResult(String result){
        // split drops the trailing empty piece. The HashSet removes repeats but loses order, so
        // a/b/a/ may come back as b/a/. Empty input returns null, which showResult ignores.
        if(!TextUtils.isEmpty(result)){
            List<String> resultList = Arrays.asList(result.split("/"));
            HashSet<String> resultSet = new HashSet<>(resultList);
            String[] resultArray = resultSet.toArray(new String[0]);
            StringBuilder sb = new StringBuilder();
            for (String item:resultArray){
                sb.append(item);
                sb.append("/");
            }
            return sb.toString();
        }
        return null;
    }

    private void showResult(String result) {
        // Null or empty text leaves the screen unchanged and is not spoken.
        if(!TextUtils.isEmpty(result)){
            tv_result.setText(result);
            speak(result);
        }
    }


    void speak(String content){
        // Skipped when voice is off or the speaker was not created.
        if(!isVoiceOpened){
            return;
        }
        if(mSpeaker!=null){
            mSpeaker.speak(content);
        }
    }

    void showFormulaText(){
        StringBuilder sb = new StringBuilder();
        for (int i = 0;i<mChainTextList.size();i++){
            sb.append(mChainTextList.get(i));
            // 的 goes between words but not after the last one, so [爸爸, 哥哥] shows 我的爸爸的哥哥.
            if(i!=mChainTextList.size()-1){
                sb.append("的");
            }
        }
        String baseFormula = "我的";
        tv_formula.setText(baseFormula +sb.toString());
        // Speaks only if more than 500 ms have passed since the previous update. The timestamp is
        // refreshed either way, so steady tapping faster than that stays silent.
        if(System.currentTimeMillis()-lastSpeakFormulaText>500){
            speak(baseFormula +sb.toString());
        }
        lastSpeakFormulaText = System.currentTimeMillis();
    }

    void lastStep(){
        speak("上一步");
        // The first step is never removed: with one code left, both lists keep it, so undo stops
        // at a one-step chain.
        if(mChainSerachList.size()>1){
            mChainSerachList.remove(mChainSerachList.size()-1);
        }
        if(mChainTextList.size()>1){
            mChainTextList.remove(mChainTextList.size()-1);
        }
        showFormulaText();
        // Runs equal at once so the result follows the shortened chain; equal also speaks 等于 right
        // after 上一步.
        equal();
    }

    void clear(){
        speak("归零");
        // Both chain lists are emptied together. listJsonResult is kept, so revert still reads the
        // last search.
        mChainTextList.clear();
        mChainSerachList.clear();
        tv_result.setText("");
        tv_formula.setText("");
    }

}
