/*
 * Singly linked list of TimerHandler objects keyed by getId() and used like a stack: inserts and
 * deletes happen at the head, while find and remove walk from the head comparing ids. deleteFirst,
 * both find methods and both remove methods throw a checked Exception on an empty list. The class
 * has no synchronization, so threads sharing one instance must serialize their calls.
 */
package com.solmeza.multi.ble;

public class TimerLinkedList {
	private Node first = null;

	/**
	 * 指定添加的元素位置。（插入到链表头部）
	 */
	public void insertFirst(TimerHandler obj) {
		// 判断新插入的对象是否与头部元素相同，如果相同，不插入
		if (first == null || first.obj.getId() != obj.getId()) {
			// Only the current head is compared, so an id deeper in the list is added again;
			// pushing 4 onto 4→7 is skipped, while onto 7→4 it gives 4→7→4.
			Node data = new Node(obj);
			data.next = first;
			first = data;
		}
	}

	public void insertFirst(int id) {
		// 判断新插入的对象是否与头部元素相同，如果相同，不插入
		if (first == null || first.obj.getId() != id) {
			// Same head-only duplicate check, wrapping the id in a new TimerHandler.
			Node data = new Node(new TimerHandler(id));
			data.next = first;
			first = data;
		}
	}

	/**
	 * 从链表头部删除元素
	 * 
	 * @return Object
	 */
	public Object deleteFirst() throws Exception {
		if (first == null) {
			throw new Exception("empty!");
		} else {
			Node temp = first; // 获得要删除的元素
			first = first.next; // 把头引用指向下一个元素
			return temp.obj;
		}
	}

	/**
	 * 查找指定元素
	 */
	public TimerHandler find(TimerHandler obj) throws Exception {
		if (first == null) {
			throw new Exception("LinkedList is empty!");
		}

		Node cur = first;
		while (cur != null) {
			// Returns the first, most recently inserted node with that id, or null when none
			// matches.
			if (cur.obj.getId() == obj.getId()) {
				return cur.obj;
			}
			cur = cur.next;
		}

		return null;
	}

	public TimerHandler find(int id) throws Exception {
		if (first == null) {
			throw new Exception("LinkedList is empty!");
		}

		Node cur = first;
		while (cur != null) {
			if (cur.obj.getId() == id) {
				return cur.obj;
			}
			cur = cur.next;
		}

		return null;
	}

	/**
	 * 在链表任意位置删除指定元素
	 */
	public void remove(TimerHandler obj) throws Exception {
		if (first == null) {
			throw new Exception("LinkedList is empty!");
		}

		// A head match removes only the head and stops; otherwise every later node with the id is
		// unlinked. For example, 3→5→3 minus 3 gives 5→3, and 5→3→3 gives 5.
		if (first.obj.getId() == obj.getId()) {
			first = first.next;
		} else {
			Node pre = first;
			Node cur = first.next;
			while (cur != null) {
				if (cur.obj.getId() == obj.getId()) {
					pre.next = cur.next;
				} else {
					pre = cur;
				}
				cur = cur.next;
			}
		}

	}

	public void remove(int id) throws Exception {
		if (first == null) {
			throw new Exception("LinkedList is empty!");
		}

		// Same removal rules as remove(TimerHandler), comparing against the given id.
		if (first.obj.getId() == id) {
			first = first.next;
		} else {
			Node pre = first;
			Node cur = first.next;
			while (cur != null) {
				if (cur.obj.getId() == id) {
					pre.next = cur.next;
				} else {
					pre = cur;
				}
				cur = cur.next;
			}
		}

	}

	/**
	 * 判断是否为空
	 * 
	 * @return boolean
	 */
	public boolean isEmpty() {
		return (first == null);
	}

	/**
	 * 返回链表大小
	 * 
	 * @return int
	 */
	public int size() {
		// Walks every node, so the cost grows with the list length.
		int count = 0;
		Node cur = first;
		while (cur != null) {
			count++;
			cur = cur.next;
		}
		return count;
	}

	/**
	 * 显示链表值
	 */
	public void display() {
		// An empty list prints "empty" followed by a blank line.
		if (first == null) {
			System.out.println("empty");
		}
		Node cur = first;
		while (cur != null) {
			System.out.print(cur.obj.toString() + " -> ");
			cur = cur.next;
		}
		System.out.println("\n");
	}

	private class Node {
		private TimerHandler obj;
		private Node next = null;

		public Node(TimerHandler obj) {
			this.obj = obj;
		}

		@Override
		public String toString() {
			return "Node [obj=" + obj + ", next=" + next + "]";
		}

	}
}
