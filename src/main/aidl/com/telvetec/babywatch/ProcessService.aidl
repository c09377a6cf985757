// 本地服务与远程服务互相绑定（保活）时使用的接口
package com.telvetec.babywatch;

interface ProcessService {
    String getServiceName();
}
