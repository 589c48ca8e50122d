package app.network;

/**
 * 只需知道请求成功与否的响应
 */
public class ResultResponse {
}
